/*
 * Holds one weighted rule whose left side is a symbol and right side a term, and caches the int[]
 * sync strings carried by the synchronized symbols of that term. The cache is built in every
 * constructor and rebuilt after the sync tuples are lengthened. Sync strings are read as base-d
 * numbers, which choose the variable x1, x2, ... of a table argument when the rule is printed as a
 * transducer rule string.
 */
package generators;

import java.util.Vector;

import terms.fixedRankSignature;
import terms.symbol;
import terms.synchronizedSymbol;
import terms.term;

public class SyncedRule {

	public symbol lhs;
	public term rhs;
	public double weight;
	/**
	 * Holds the int[] of each synchronized symbol in depth-first, left-to-right order of the right
	 * side. Every constructor fills it, so the getters below can read it without a null check.
	 */
	private Vector syncStrings = null; // of int[]
	private boolean isTerminating = false;

	public SyncedRule(symbol _lhs, term _rhs) {
		this(_lhs, _rhs, 1.0);
	}

	public SyncedRule(symbol _lhs, term _rhs, double w) {
		this.lhs = _lhs;
		this.rhs = _rhs;
		this.weight = w;
		this.updateSyncStringVector();
	}

	@SuppressWarnings("unchecked")
	public SyncedRule(symbol _lhs, term _rhs, Vector _syncStrings) {
		this(_lhs, _rhs);
	}

	@SuppressWarnings("unchecked")
	public SyncedRule(symbol _lhs, term _rhs, Vector _syncStrings, double w) {
		this(_lhs, _rhs, w);
	}

	@SuppressWarnings("unchecked")
	private Vector checkRhs(term rhs, Vector sync) {
		symbol top = rhs.topSymbol();
		if (!(top instanceof synchronizedSymbol)) {
			for (int i = 0; i < top.rank(); i++) {
				this.checkRhs(rhs.subterm(i), sync);
			}
			return sync;
		}

		// Otherwise, it is a synchronized symbol:
		sync.addElement(((synchronizedSymbol) top).getSync());
		return sync;
	}

	public void setWeight(double w) {
		this.weight = w;
	}

	public double getWeight() {
		return this.weight;
	}

	public symbol getLhs() {
		return lhs;
	}

	public term getRhs() {
		return rhs;
	}

	public Vector getSyncStrings() {
		if (this.syncStrings == null) {
			this.updateSyncStringVector();
		}
		return this.syncStrings;
	}

	@SuppressWarnings("unchecked")
	private void updateSyncStringVector() {
		this.syncStrings = new Vector();
		this.syncStrings = this.checkRhs(this.getRhs(), this.syncStrings);
	}

	/**
	 * Reads each sync string as a base-d number, most significant digit first: {1,2} with d=3
	 * gives 1*3+2=5. Results keep the order of syncStrings.
	 */
	public Vector getUsedSyncBranchNumbers(int d) {
		Vector ret = new Vector();
		for (int i = 0; i < this.syncStrings.size(); i++) {
			int[] s = (int[]) this.syncStrings.elementAt(i);
			int baseD = 0;
			for (int j = 0; j < s.length; j++) {
				baseD = baseD * d + s[j];
			}
			ret.addElement(new Integer(baseD));
		}
		return ret;
	}

	/**
	 * Uses only the first l digits of each string: {1,2,0} with d=3 and l=2 gives 5. An l larger
	 * than a string's length makes the array index fail.
	 */
	public Vector getUsedSyncBranchNumbersForSyncLevel(int d, int l) {
		Vector ret = new Vector();
		for (int i = 0; i < this.syncStrings.size(); i++) {
			int[] s = (int[]) this.syncStrings.elementAt(i);
			int baseD = 0;
			for (int j = 0; j < l; j++) {
				baseD = baseD * d + s[j];
			}
			ret.addElement(new Integer(baseD));
		}
		return ret;
	}

	/**
	 * Equals the loop above, summing from the last digit with growing powers of d: {1,0} with d=2
	 * gives 0*1+1*2=2.
	 */
	public static int syncStringToNumberOfBaseD(int[] syncInfo, int d) {
		int factor = 1;
		int sum = 0;
		for (int ii = 0; ii < syncInfo.length; ii++) {
			sum += factor * syncInfo[syncInfo.length - ii - 1];
			factor *= d;
		}
		return sum;
	}

	/**
	 * With rank 2, prints A[T[x1,x2]] -> and then the transformed right side; with rank 0 the
	 * table gets empty brackets.
	 */
	public String getFinalTDRule(SuperTable myTable, int myTablesRank, int d) {

		String ret = "" + lhs + "[" + myTable.getName() + "[";
		for (int i = 0; i < myTablesRank; i++) {
			ret += "x" + (i + 1);
			if (i + 1 < myTablesRank) {
				ret += ",";
			}
		}
		ret += "]] -> ";
		ret += this.transformOriginalRhsToFinalTransducerRhs(this.rhs, d);

		return ret;
	}

	/**
	 * A synchronized symbol drops its subterms and gets the variable numbered by its sync number
	 * plus one: {1,0} with d=2 becomes S[x3]. Rank-0 symbols print bare.
	 */
	private String transformOriginalRhsToFinalTransducerRhs(term rhs, int d) {
		String ret = "";

		ret += rhs.topSymbol();
		if (rhs.topSymbol() instanceof synchronizedSymbol) {
			// Do not produce subterms then, go to the corresponding subtree of
			// the left-hand side symbol:
			synchronizedSymbol sym = (synchronizedSymbol) rhs.topSymbol();
			int[] syncInfo = sym.getSync();
			int correspondingSubTree = this.syncStringToNumberOfBaseD(syncInfo, d);
			ret += "[x" + (1 + correspondingSubTree) + "]";
			return ret;
		} else if (rhs.topSymbol().rank() == 0) {
			return ret;
		} else {
			ret += "[";
			for (int i = 0; i < rhs.topSymbol().rank(); i++) {
				ret += this.transformOriginalRhsToFinalTransducerRhs(rhs.subterm(i), d);
				if (i + 1 < rhs.topSymbol().rank()) {
					ret += ",";
				}
			}
			ret += "]";
			return ret;
		}
	}

	public String getFinalTDRuleWithYield(SuperTable myTable, int myTablesRank, int d, Vector origSyncStrings) {
		String ret = "" + lhs + "[" + myTable.getName() + "[";
		for (int i = 0; i < myTablesRank; i++) {
			ret += "x" + (i + 1);
			if (i + 1 < myTablesRank) {
				ret += ",";
			}
		}
		ret += "]] -> ";
		ret += this.transformOriginalRhsToFinalTransducerRhsWithYield(rhs, d, origSyncStrings);

		return ret;
	}

	/**
	 * A synchronized symbol becomes subst[S[xk], P1[proj-1], ...], where Pi is the origSyncStrings
	 * element at index syncInfo[i]. Each sync digit must therefore be a valid index into
	 * origSyncStrings.
	 */
	private String transformOriginalRhsToFinalTransducerRhsWithYield(term rhs, int d, Vector origSyncStrings) {
		String ret = "";
		if (rhs.topSymbol() instanceof synchronizedSymbol) {
			// Do not produce subterms then, go to the corresponding subtree of
			// the left-hand side symbol:
			synchronizedSymbol sym = (synchronizedSymbol) rhs.topSymbol();
			int[] syncInfo = sym.getSync();
			int correspondingSubTree = this.syncStringToNumberOfBaseD(syncInfo, d);
			ret += "subst[";
			ret += rhs.topSymbol();
			ret += "[x" + (1 + correspondingSubTree) + "]";
			// list the program to apply to each corresponding sub of the corresponding
			// sync string
			for (int i = 0; i < syncInfo.length; i++) {
				ret += ", " + origSyncStrings.elementAt(syncInfo[i]) + "[proj-" + (i + 1) + "]";
			}
			ret += "]";
			return ret;
		} else {
			ret += rhs.topSymbol();
			if (rhs.topSymbol().rank() == 0) {
				return ret;
			} else {
				ret += "[";
				for (int i = 0; i < rhs.topSymbol().rank(); i++) {
					ret += this.transformOriginalRhsToFinalTransducerRhsWithYield(rhs.subterm(i), d, origSyncStrings);
					if (i + 1 < rhs.topSymbol().rank()) {
						ret += ",";
					}
				}
				ret += "]";
				return ret;
			}
		}
	}

	/**
	 * Merges the subterm results by unionWith. Like checkRhs, it does not look below a
	 * synchronized symbol.
	 */
	public fixedRankSignature nonterminalsThatUseGivenSyncNumber(term rhs, int syncNumber, int d) {
		fixedRankSignature ret = new fixedRankSignature(0);
		symbol top = rhs.topSymbol();
		if (!(top instanceof synchronizedSymbol)) {
			for (int i = 0; i < top.rank(); i++) {
				fixedRankSignature s = this.nonterminalsThatUseGivenSyncNumber(rhs.subterm(i), syncNumber, d);
				ret.unionWith(s);
			}
			return ret;
		}

		// Otherwise, it is a synchronized symbol:
		int[] syncInfo = ((synchronizedSymbol) top).getSync();
		if (SyncedRule.syncStringToNumberOfBaseD(syncInfo, d) == syncNumber) {
			ret.addSymbol(top.toString());
		}
		return ret;
	}

	/**
	 * The cache must be rebuilt because the symbols now hold new arrays, while the cached vector
	 * still refers to the shorter ones.
	 */
	public void increaseLengthOfSyncSymbolTuplesWithOne(int padSyncSymbol) {
		this.increaseTuplesInTerm(padSyncSymbol, this.getRhs());
		this.updateSyncStringVector();
	}

	/**
	 * The pad value becomes the most significant base-d digit: {2} padded with 1 becomes {1,2}.
	 * The symbols are changed in place.
	 */
	private void increaseTuplesInTerm(int padSyncSymbol, term rhs) {
		symbol top = rhs.topSymbol();
		if (top instanceof synchronizedSymbol) {
			synchronizedSymbol s = (synchronizedSymbol) top;
			int[] syncInfo = s.getSync();
			int n = syncInfo.length + 1;
			int[] newSyncInfo = new int[n];
			newSyncInfo[0] = padSyncSymbol;
			for (int i = 1; i < n; i++) {
				newSyncInfo[i] = syncInfo[i - 1];
			}
			s.setSync(newSyncInfo);
			return;
		}
		for (int i = 0; i < top.rank(); i++) {
			this.increaseTuplesInTerm(padSyncSymbol, rhs.subterm(i));
		}
	}

	// relabel all occurrences of symbol from to symbol to in the rule
	// so, turn lhs symbol from[X] -> rhs into to[X] -> rhs and all
	// occurrences of from[i1, ... in] in rhs into
	// to[i1, ..., in]. Do not change the sync levels.
	public void relabelSymbol(symbol from, symbol to) {
		// Symbols are matched by their string form, not by identity.
		if (this.lhs.toString().equals(from.toString())) {
			this.lhs = new synchronizedSymbol(to.toString(), 0);
		}
		this.relabelSymbolInRhs(from.toString(), to.toString(), this.getRhs());
	}

	private void relabelSymbolInRhs(String from, String to, term rhs) {
		symbol top = rhs.topSymbol();
		// The sync array is read before relabeling and set on the new top symbol afterwards, so
		// the sync levels carry over.
		if (top.toString().equals(from) && top instanceof synchronizedSymbol) {
			synchronizedSymbol s = (synchronizedSymbol) top;
			int[] syncInfo = s.getSync();
			rhs.relabel(new synchronizedSymbol(to, syncInfo.length));
			s = (synchronizedSymbol) rhs.topSymbol();
			s.setSync(syncInfo);
		}
		// Recursion uses the rank of the symbol as it was before relabeling.
		for (int i = 0; i < top.rank(); i++) {
			this.relabelSymbolInRhs(from, to, rhs.subterm(i));
		}
	}

}
