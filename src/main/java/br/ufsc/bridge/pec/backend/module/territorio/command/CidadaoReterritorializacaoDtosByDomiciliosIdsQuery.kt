/*
 * Builds, for a set of dwelling ids, the citizens of the valid families living there, each with
 * transmission data and flags for a pending or refused individual record. A family-id query
 * filtered by FamiliasHelper and the dwelling ids is nested as a subquery inside a citizen query
 * joined to families through NucleoFamiliarHelper. The citizen query then links each citizen's
 * last record to the current version of the same origin and to its transmission data. The fetched
 * tuples are grouped by dwelling id into sets of DTOs.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.gov.bradebex.esus.model.cds.cadastroindividual.q4.QCdsCadastroIndividual
import br.ufsc.bridge.pec.backend.integration.model.territorio.CidadaoReterritorializacaoDto
import br.ufsc.bridge.pec.backend.module.territorio.helper.FamiliasHelper
import br.ufsc.bridge.pec.backend.module.territorio.helper.NucleoFamiliarHelper
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp

import org.springframework.stereotype.Component

@Component
class CidadaoReterritorializacaoDtosByDomiciliosIdsQuery(private val dao: DAO) {
    fun execute(imoveisId: Set<Long>): Map<Long, Set<CidadaoReterritorializacaoDto>> {
        // A second alias of the same entity is needed because the table is joined twice: this
        // alias finds the row matching the citizen's last record uuid, and the default alias finds
        // the current version sharing its uuidOrigem.
        val cdsCadastroIndividualGroup = QCdsCadastroIndividual("cdsCadastroIndividualGroup")

        // The family-id query is never fetched on its own; inside run it becomes this and is
        // passed to the in condition, so it runs as a subquery of the citizen query.
        val result = FamiliasHelper.whereFamiliasValidas(dao.queryFactory().select(QFamilia.familia.id).from(QFamilia.familia), QFamilia.familia)
            .where(QFamilia.familia.domicilioId.`in`(imoveisId))
            .run {
                // The join to transmission data is an inner join, so citizens whose current record
                // has no transmission row are dropped; the where clauses also drop dead, inactive,
                // uuid-less and moved-out citizens.
                NucleoFamiliarHelper.joinNucleoFamiliar(
                    dao.queryFactory().select(QFamilia.familia.domicilioId, QCidadao.cidadao.id, QDadoTransp.dadoTransp.id, QDadoTransp.dadoTransp.versao, QCidadao.cidadao.uuidUltimaFicha, QCdsCadastroIndividual.cdsCadastroIndividual.uuid, QCdsCadastroIndividual.cdsCadastroIndividual.statusRecusaCadastro)
                        .from(QCidadao.cidadao),
                    QCidadao.cidadao,
                    QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar,
                    QFamilia.familia
                )
                    .leftJoin(cdsCadastroIndividualGroup).on(cdsCadastroIndividualGroup.uuid.eq(QCidadao.cidadao.uuidUltimaFicha))
                    .leftJoin(QCdsCadastroIndividual.cdsCadastroIndividual).on(cdsCadastroIndividualGroup.uuidOrigem.eq(QCdsCadastroIndividual.cdsCadastroIndividual.uuidOrigem).and(QCdsCadastroIndividual.cdsCadastroIndividual.stVersaoAtual.isTrue))
                    .join(QDadoTransp.dadoTransp).on(QDadoTransp.dadoTransp.uuidFicha.eq(QCdsCadastroIndividual.cdsCadastroIndividual.uuid))
                    .where(QFamilia.familia.id.`in`(this))
                    .where(QCidadao.cidadao.faleceu.isFalse)
                    .where(QCidadao.cidadao.ativo.isTrue)
                    .where(QCidadao.cidadao.uuid.isNotNull)
                    .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.mudouSe.isFalse)
                    .fetch()
            }

        // Only dwellings with at least one matching citizen become keys; the not-null assertion
        // relies on every family row carrying a domicilioId.
        return result
            .groupBy { it[QFamilia.familia.domicilioId]!! }
            .mapValues {
                // toSet collapses rows that the DTO's equals treats as equal.
                it.value.map { value ->
                    val cdsCadastroIndividualUuid = value[QCdsCadastroIndividual.cdsCadastroIndividual.uuid]
                    CidadaoReterritorializacaoDto(
                        value[QCidadao.cidadao.id]!!,
                        value[QDadoTransp.dadoTransp.id]!!,
                        value[QDadoTransp.dadoTransp.versao]!!,
                        // pending records: no current record, or the current one differs from the last processed and is not a refusal
                        if(cdsCadastroIndividualUuid == null) true else {
                            // Example: last record uuid A and current uuid B with no refusal gives
                            // pending true; the same with a refusal gives false; equal uuids give
                            // false. When the uuids differ, the refusal status must be non-null.
                            if(value[QCidadao.cidadao.uuidUltimaFicha] != cdsCadastroIndividualUuid) !value[QCdsCadastroIndividual.cdsCadastroIndividual.statusRecusaCadastro]!!
                            else false
                        },
                        value[QCdsCadastroIndividual.cdsCadastroIndividual.statusRecusaCadastro]
                    )
                }.toSet()
            }
    }
}
