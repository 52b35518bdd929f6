package algebras;

import parsers.SimpleCharStream;

import terms.symbol;
import terms.term;
import terms.variable;

/**
 * The YIELD algebra: subst[t0, t1, ..., tn] is the value of t0 with each
 * variable xi replaced by the value of ti, proj-i is the variable xi and
 * any other symbol stands for itself.
 */
public class YIELDAlgebra {

	public Object valueOf(term t) {
		symbol top = t.topSymbol();
		String name = top.toString();
		if (top.rank() == 0 && name.matches("proj-[1-9][0-9]*")) {
			return new term(new variable(Integer.parseInt(name.substring(5)) - 1));
		}
		term[] values = new term[top.rank()];
		for (int i = 0; i < values.length; i++) {
			values[i] = (term) this.valueOf(t.subterm(i));
		}
		if (name.equals("subst") && top.rank() > 0) {
			term[] args = new term[values.length - 1];
			System.arraycopy(values, 1, args, 0, args.length);
			return values[0].substitute(args);
		}
		term res = new term(top);
		for (int i = 0; i < values.length; i++) {
			res.defineSubterm(i, values[i]);
		}
		return res;
	}

	// the YIELD algebra has no parameters: nothing to read
	public void parse(SimpleCharStream stream) {
	}

}
