/*
 * Checks YIELDTransduction, which evaluates subst and proj terms into plain trees, and SyncedRule,
 * which turns a rule whose right side holds synchronized nonterminals into top-down transducer
 * rule text, with and without yield wrapping. The rule is built by hand: f over B and C, with sync
 * numbers 1 and 2, under left side A.
 */
package generators;

import static org.junit.Assert.*;
import static parsers.objectParserTest.*;

import java.util.Vector;

import org.junit.Test;

import terms.symbol;
import terms.synchronizedSymbol;
import terms.term;

public class YIELDTransductionTest {

	@Test
	public void evaluatesInTheYieldAlgebra() throws Exception {
		YIELDTransduction y = (YIELDTransduction) load("generators.YIELDTransduction\n");
		// proj-1 is replaced by the first argument after the template (a), and proj-2 by the
		// second (b).
		assertEquals("f[a,g[b]]", y.apply(term("subst[f[proj-1, g[proj-2]], a, b]")).toString());
		assertEquals("f[g[a],b]", y.apply(term("subst[f[proj-1, proj-2], subst[g[proj-1], a], b]")).toString());
		// Two projections but only one argument gives null.
		assertNull(y.apply(term("subst[f[proj-1, proj-2], a]")));
	}

	@Test
	public void syncedRuleGivesTransducerRules() throws Exception {
		synchronizedSymbol b = new synchronizedSymbol("B", 1);
		synchronizedSymbol c = new synchronizedSymbol("C", 1);
		b.setSync(new int[] { 1 });
		c.setSync(new int[] { 2 });
		term rhs = new term(new symbol("f", 2));
		rhs.defineSubterm(0, new term(b));
		rhs.defineSubterm(1, new term(c));
		SyncedRule r = new SyncedRule(new symbol("A", 0), rhs);

		String rule = r.getFinalTDRule(new SuperTable("T"), 3, 3);
		// With a T of 3 children, sync 1 selects x2 and sync 2 selects x3.
		assertEquals("A[T[x1,x2,x3]] -> f[B[x2],C[x3]]", rule);
		assertTrue(((tdTransducer) load("generators.tdTransducer\n" + rule)).isDeterministic());
		assertEquals(2, r.getSyncStrings().size());
		// The branch numbers used are the sync numbers themselves, 1 and 2.
		assertEquals("[1, 2]", r.getUsedSyncBranchNumbers(3).toString());
		assertTrue(r.nonterminalsThatUseGivenSyncNumber(rhs, 2, 3).contains(new symbol("C", 0)));
		assertFalse(r.nonterminalsThatUseGivenSyncNumber(rhs, 2, 3).contains(new symbol("B", 0)));

		r.increaseLengthOfSyncSymbolTuplesWithOne(1);
		// Each sync number rises by 3, the tuple length given: 1 becomes 4 and 2 becomes 5.
		assertEquals("[4, 5]", r.getUsedSyncBranchNumbers(3).toString());
		r.relabelSymbol(new symbol("B", 0), new symbol("D", 0));
		r.relabelSymbol(new symbol("A", 0), new symbol("E", 0));
		Vector programs = new Vector();
		programs.addElement("p");
		programs.addElement("q");
		programs.addElement("r");
		// The expected text carries the relabelled symbols D and E and variables x5 and x6, which
		// follow the shifted sync numbers; each nonterminal is wrapped in a subst over programs
		// from the given vector.
		assertEquals("E[T[x1,x2,x3]] -> f[subst[D[x5], q[proj-1], q[proj-2]],subst[C[x6], q[proj-1], r[proj-2]]]",
				r.getFinalTDRuleWithYield(new SuperTable("T"), 3, 3, programs));
	}
}
