/*
 * Serves fixed sets of CIAP-2 and CID-10 codes as their matching reference rows, querying the
 * database once per distinct code set and keeping the result for the life of the bean. Each public
 * getter names a code set and passes it to ciaps or cids; single-code getters then take the one
 * row through unico. Because the maps are keyed by the content of the set, getters with equal
 * sets, such as the pregnancy and pregnancy-start pairs, share one entry and one query.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.cache;

import static br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CodigosInicioGestacaoKt.CODIGOS_CIAPS_INICIO_GESTACAO;
import static br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CodigosInicioGestacaoKt.CODIGOS_CIDS_INICIO_GESTACAO;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.ciap.q4.QCiap;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.cid10.q4.QCid10;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/**
 * The CIAP-2 and CID-10 items that the attendance's rules name by code (pregnancy, its high risk,
 * its end and the puerperium, child care), read from the reference tables once and kept.
 */
@Component
public class AtendimentoCache {

	public static final String CIAP_PUERICULTURA = "A98";
	public static final String CID_PUERICULTURA = "Z001";

	private static final Set<String> FAMILIA_Z34 = Set.of("Z34", "Z340", "Z348", "Z349");
	private static final Set<String> CIDS_ALTO_RISCO =
			Set.of("Z35", "Z350", "Z351", "Z352", "Z353", "Z354", "Z355", "Z356", "Z357", "Z358", "Z359");

	private final DAO dao;
	/**
	 * Keyed by the code set itself, and nothing is ever removed, so a code that is missing from
	 * the table when first asked for stays missing until restart.
	 */
	private final Map<Set<String>, Set<Ciap>> ciaps = new ConcurrentHashMap<>();
	private final Map<Set<String>, Set<Cid10>> cids = new ConcurrentHashMap<>();

	public AtendimentoCache(DAO dao) {
		this.dao = dao;
	}

	public Ciap getPuericulturaCiap() {
		return unico(ciaps(Set.of(CIAP_PUERICULTURA)));
	}

	public Cid10 getPuericulturaCid10() {
		return unico(cids(Set.of(CID_PUERICULTURA)));
	}

	public Ciap getCiapW78() {
		return unico(ciaps(Set.of("W78")));
	}

	/**
	 * Set.of("Z34") is a different key from FAMILIA_Z34, so this single row is read by a query of
	 * its own.
	 */
	public Cid10 getCidZ34() {
		return unico(cids(Set.of("Z34")));
	}

	public Set<Cid10> getFamiliaCid10Z34() {
		return cids(FAMILIA_Z34);
	}

	public Set<Ciap> getCiapsGestacao() {
		return ciaps(CODIGOS_CIAPS_INICIO_GESTACAO);
	}

	public Set<Cid10> getCidsGestacao() {
		return cids(CODIGOS_CIDS_INICIO_GESTACAO);
	}

	public Set<Ciap> getCiapsInicioGestacao() {
		return ciaps(CODIGOS_CIAPS_INICIO_GESTACAO);
	}

	public Set<Cid10> getCidsInicioGestacao() {
		return cids(CODIGOS_CIDS_INICIO_GESTACAO);
	}

	public Set<Ciap> getCiapsGravidezAltoRisco() {
		return ciaps(Set.of("W84"));
	}

	public Set<Cid10> getCidsGravidezAltoRisco() {
		return cids(CIDS_ALTO_RISCO);
	}

	public Set<Ciap> getCiapsEncerramentoGravidez() {
		return ciaps(Set.of("W82", "W83", "W90", "W91", "W92", "W93"));
	}

	public Set<Cid10> getCidsEncerramentoGravidez() {
		return cids(Set.of("O02", "O03", "O04", "O05", "O06", "O80", "O81", "O82", "O83", "O84", "Z37"));
	}

	public Set<Ciap> getCiapsPuerperio() {
		return ciaps(Set.of("W18", "W96"));
	}

	public Set<Cid10> getCidsPuerperio() {
		return cids(Set.of("Z39", "Z390", "Z391", "Z392"));
	}

	private Set<Ciap> ciaps(Set<String> codigos) {
		// computeIfAbsent on a ConcurrentHashMap runs the query at most once per set, even when
		// several threads ask at the same time. The set returned is the kept one, so any change a
		// caller makes to it reaches every later caller.
		return ciaps.computeIfAbsent(codigos, c -> new LinkedHashSet<>(
				dao.queryFactory().selectFrom(QCiap.ciap).where(QCiap.ciap.codigoCiap.in(c)).fetch()));
	}

	private Set<Cid10> cids(Set<String> codigos) {
		return cids.computeIfAbsent(codigos, c -> new LinkedHashSet<>(
				dao.queryFactory().selectFrom(QCid10.cid10).where(QCid10.cid10.codigoCid10.in(c)).fetch()));
	}

	/**
	 * The one item of the code, or null when the reference table doesn't hold it.
	 */
	private static <T> T unico(Collection<T> itens) {
		// When several rows carry the code, the first row the query returned is taken.
		return itens.isEmpty() ? null : itens.iterator().next();
	}
}
