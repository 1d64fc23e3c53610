/*
 * Lists the distinct active ingredients behind the allergies of a record's whole group. The query
 * follows each allergy to its specific substance, then to the CATMAT medicine, then to the active
 * ingredient.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.gov.bradebex.esus.model.res.receita.PrincipioAtivo
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat.medicamentoCatmat
import br.gov.bradebex.esus.model.res.receita.q4.QPrincipioAtivo.principioAtivo
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia
import org.springframework.stereotype.Repository

/**
 * All joins are inner, so allergies without a specific substance, or whose substance has no
 * medicine, contribute nothing.
 */
@Repository
class PrincipiosAtivosAlergiasByProntuarioIdQuery(private val dao: DAO) {

    /**
     * Alias for the record passed in, joined on coProntuarioGrupo so that allergies on any record
     * of the same group count.
     */
    private val prontuarioFiltro = QProntuario("prontuarioFiltro")

    /** The active ingredients of the medicines that the allergies of the record's group name, each once. */
    fun execute(prontuarioId: Long): List<PrincipioAtivo> =
        dao.queryFactory().selectDistinct(principioAtivo).from(alergia)
            .innerJoin(alergia.prontuario(), prontuario)
            .innerJoin(prontuarioFiltro).on(prontuarioFiltro.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo))
            .innerJoin(alergia.substanciaEspecifica(), substanciaEspecificaAlergia)
            .innerJoin(substanciaEspecificaAlergia.medicamentoCatmat(), medicamentoCatmat)
            .innerJoin(medicamentoCatmat.principioAtivo(), principioAtivo)
            .where(prontuarioFiltro.id.eq(prontuarioId))
            .fetch()
}
