/*
 * Checks whether a record group has a matching allergy, judged only by each allergy's last
 * evolution.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao.alergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum
import com.querydsl.core.types.dsl.Expressions
import org.springframework.stereotype.Repository

/**
 * Selects the constant 1 with fetchFirst, so the database stops at the first match and null means
 * none.
 */
@Repository
class ProntuarioHasAlergiasResolvidasRefutadasQuery(private val dao: DAO) {

    /**
     * Alias for the given record; the allergy's record is matched to it by coProntuarioGrupo, so
     * the whole group is searched.
     */
    private val prontuarioFiltro = QProntuario("prontuarioFiltro")

    /** Whether any allergy of the record's group was last evolved as resolved or refuted. */
    fun execute(prontuarioId: Long): Boolean =
        dao.queryFactory().select(Expressions.ONE).from(alergia)
            .innerJoin(alergia.ultimaEvolucao(), alergiaEvolucao)
            .innerJoin(alergia.prontuario(), prontuario)
            .innerJoin(prontuarioFiltro).on(prontuarioFiltro.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo))
            .where(
                prontuarioFiltro.id.eq(prontuarioId),
                alergiaEvolucao.grauCerteza().id.`in`(GrauCertezaAlergiaEnum.RESOLVIDO.id, GrauCertezaAlergiaEnum.REFUTADO.id),
            )
            .fetchFirst() != null
}
