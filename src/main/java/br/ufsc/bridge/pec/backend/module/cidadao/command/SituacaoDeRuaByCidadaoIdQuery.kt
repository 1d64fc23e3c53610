/*
 * Loads street-situation records for a set of citizen ids and maps each row straight into
 * SituacaoRuaDto through a projection. execute runs one query filtered by the citizen id set, and
 * the private builder binds each column to a DTO property, turning the two lookup-table ids into
 * enum values. Each matching row becomes its own DTO, so a citizen with several records gets
 * several DTOs.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.SituacaoRuaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cidadao.q4.QSituacaoDeRua.situacaoDeRua
import br.ufsc.bridge.pec.model.enums.QuantidadeAlimentacaoDiariaEnum
import br.ufsc.bridge.pec.model.enums.TempoSituacaoDeRuaEnum

import org.springframework.stereotype.Repository

@Repository
class SituacaoDeRuaByCidadaoIdQuery(
    val dao: DAO
) {
    /**
     * No ordering is applied, and ids with no matching record add nothing to the result.
     */
    fun execute(ids: Set<Long>): List<SituacaoRuaDto>{
        return dao.queryFactory().query()
            .select(selectSituacaoRuaDto())
            .from(situacaoDeRua)
            .where(situacaoDeRua.cidadao().id.`in`(ids))
            .fetch()
    }

    /**
     * Projection is built fresh on each call, and build() yields the expression that execute
     * passes to select.
     */
    private fun selectSituacaoRuaDto(): KSelectExpression<SituacaoRuaDto> {
        return SelectBuilder(SituacaoRuaDto::class).apply {
            bind(situacaoDeRua.id, SituacaoRuaDto::id)
            bind(situacaoDeRua.cidadao().id, SituacaoRuaDto::cidadaoId)
            bind(situacaoDeRua.stSituacaoDeRua, SituacaoRuaDto::stSituacaoDeRua)
            bind(situacaoDeRua.recebeAlgumBeneficio, SituacaoRuaDto::recebeAlgumBeneficio)
            bind(situacaoDeRua.possuiReferenciaFamiliar, SituacaoRuaDto::possuiReferenciaFamiliar)
            bind(situacaoDeRua.stAcompanhadoOutraInstituicao, SituacaoRuaDto::stAcompanhadoOutraInstituicao)
            bind(situacaoDeRua.instituicaoAcompanhamento, SituacaoRuaDto::instituicaoAcompanhamento)
            bind(situacaoDeRua.stAcessoHigienePessoal, SituacaoRuaDto::stAcessoHigienePessoal)
            bind(situacaoDeRua.stVisitaFamiliarComFrequencia, SituacaoRuaDto::stVisitaFamiliarComFrequencia)
            bind(situacaoDeRua.grauParentescoVisitaFamiliar, SituacaoRuaDto::grauParentescoVisitaFamiliar)
            // The related row's id is read through cbind, then convert maps it to the enum with
            // getEnumById.
            convert(cbind(situacaoDeRua.tempoSituacaoDeRua().id, SituacaoRuaDto::tempoSituacaoDeRua)) {
                TempoSituacaoDeRuaEnum.getEnumById(it)
            }
            convert(cbind(situacaoDeRua.quantidadeAlimentacaoDiaria().id, SituacaoRuaDto::quantidadeAlimentacaoDiaria)) {
                QuantidadeAlimentacaoDiariaEnum.getEnumById(it)
            }
        }.build()
    }

}
