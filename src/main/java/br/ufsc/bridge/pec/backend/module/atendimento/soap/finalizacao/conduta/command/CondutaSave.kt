/*
 * Synchronizes the conduta links stored for an atendimento profissional with a requested set of
 * conduta ids. The requested set merges finalization conduta codes, external referral codes and
 * ids implied by the flags. CondutasDtoQuery then returns the ids already stored, grouped per
 * atendimento profissional. Missing ids are inserted through RlAtendProfCondutaSaveQuery for every
 * returned group. RlAtendProfCondutaByAtendimentoProfissionalIdDelete removes extra ids only from
 * the caller's own atendimento.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.conduta.command

import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoIndividualDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.CondutaEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.CondutasDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.TipoEncaminhamentoExternoEnum
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue

import org.springframework.stereotype.Component

@Component
class CondutaSave(
    private val condutasDtoQuery: CondutasDtoQuery,
    private val rlAtendProfCondutaByAtendimentoProfissionalIdDelete: RlAtendProfCondutaByAtendimentoProfissionalIdDelete,
    private val rlAtendProfCondutaSaveQuery: RlAtendProfCondutaSaveQuery
) {

    fun execute(
        condutasEncaminhamentoExterno: Set<TipoEncaminhamentoExternoEnum> = emptySet(),
        condutasFinalizacao: Set<CondutaEnum> = emptySet(),
        atendimentoProfissionalId: Long,
        observacaoId: Long? = null,
        mantidoNaLista: Boolean = false,
        hasEncaminhamentosExternosEspecializados: Boolean = false,
        isResponsavelObservacao: Boolean = false,
        isObservacao: Boolean = false,
        isRegistroTardio: Boolean = false,
    ) {
        val condutasFinalizacaoIds: Set<Long> = condutasFinalizacao.map(CondutaEnum::codigo).toSet()
        val condutasEncaminhamentoIds: Set<Long> = condutasEncaminhamentoExterno.map(TipoEncaminhamentoExternoEnum::codigo).toSet()
        // Both kinds of code go into one mutable set so that the flag-driven ids below can be
        // appended and duplicates collapse: finalization codes {1, 2} plus referral codes {2} give
        // {1, 2}.
        val condutasIds: MutableSet<Long> = (condutasFinalizacaoIds + condutasEncaminhamentoIds).toMutableSet()

        isTrue(hasEncaminhamentosExternosEspecializados) {
            condutasIds.add(TipoEncaminhamentoIndividualDbEnum.ENCAMINHAMENTO_PARA_SERVICO_ESPECIALIZADO.id)
        }

        // Keeping the patient in the list adds MANTER_EM_OBSERVACAO only for the observation's
        // responsible outside a late record, and ENCAMINHAMENTO_INTERNO_DO_DIA only outside an
        // observation; a responsible, non-late, non-observation call adds both.
        isTrue(mantidoNaLista) {
            isTrue(isResponsavelObservacao && !isRegistroTardio) {
                condutasIds.add(CondutaEnum.MANTER_EM_OBSERVACAO.codigo)
            }
            isFalse(isObservacao) {
                condutasIds.add(TipoEncaminhamentoIndividualDbEnum.ENCAMINHAMENTO_INTERNO_DO_DIA.id)
            }
        }
        // Fetches what is already stored, grouped per atendimento profissional; with an
        // observacaoId and no mantidoNaLista the groups can span every atendimento of the
        // observation.
        val condutaSaveDtoList: List<CondutasDto> = condutasDtoQuery.execute(
            atendProfId = atendimentoProfissionalId,
            observacaoId = observacaoId,
            isResponsavelAtendimento = isResponsavelObservacao,
            manterNaLista = mantidoNaLista
        )

        // Each group receives only the ids it lacks, so rerunning with the same input inserts no
        // duplicate links; with stored {A, B} and requested {B, C}, only C is saved.
        condutaSaveDtoList.forEach { dto ->

            condutasIds.filter { conduta -> !dto.condutas.contains(conduta) }.forEach { condutaId ->
                rlAtendProfCondutaSaveQuery.execute(condutaId, dto.atendimentoProfissionalId)
            }
            // Removal is limited to the caller's atendimento: stored ids absent from the request
            // are deleted unless they are in CONDUTAS_QUE_NAO_DEVEM_SER_REMOVIDAS, so in the
            // example A is deleted unless it is protected.
            isTrue(dto.atendimentoProfissionalId == atendimentoProfissionalId) {
                dto.condutas.filterNot { CONDUTAS_QUE_NAO_DEVEM_SER_REMOVIDAS.contains(it) }.filterNot(condutasIds::contains).isNotEmpty {
                    rlAtendProfCondutaByAtendimentoProfissionalIdDelete.execute(dto.atendimentoProfissionalId, it)
                }
            }
        }
    }
}
