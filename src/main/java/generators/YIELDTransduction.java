/*
 * Wraps a YIELD algebra as a tree transducer with no commands. Parse configures the algebra, and
 * apply evaluates a term with it.
 */
package generators;

import algebras.YIELDAlgebra;

import parsers.ParseException;
import parsers.SimpleCharStream;

import terms.term;

import util.list;

public class YIELDTransduction extends treeTransducer {
	
	private term currTerm = null;
	private YIELDAlgebra Y = new YIELDAlgebra();
	
	@Override
	public list commands() {
		return new list();
	}

	@Override
	public void execute(String command) {
		;
	}

	@Override
	public term apply(term t) {
		this.currTerm = (t == null) ? null : (term)this.Y.valueOf(t);
		// A result that still contains a variable (highestVariable at least 0) is rejected, so
		// null is both returned and kept as the current term.
		if(this.currTerm != null && this.currTerm.highestVariable() >= 0) {
			this.currTerm = null;
		}
		return this.currTerm;
	}

	@Override
	public term currentTerm() {
		return this.currTerm;
	}

	
	@Override
	public void parse(SimpleCharStream stream) throws ParseException {
		this.Y.parse(stream);
	}

}
