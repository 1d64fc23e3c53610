/*
 * Turns a batch of prescribed-medicine records into a map from each record id to a ReceitaData.
 * Each ReceitaData holds the medicine's display name, the prontuario group id reached through the
 * record's professional attendance, and when that attendance started. Loading runs in stages keyed
 * by id sets. Medicines and professional attendances come first, then the attendances they point
 * to, then those attendances' prontuarios. Each service is called once per load with a
 * deduplicated id set.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec

import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.rest.api.pec.model.ReceitaData
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import javax.persistence.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class ReceitaMedicamentoDtoConveyer(
  private val medicamentosService: MedicamentosService,
  private val atendProfService: AtendimentoProfissionalService,
  private val atendimentoService: AtendimentoService,
  private val prontuarioService: ProntuarioService,
) {

    fun load(entities: List<ReceitaMedicamento>): Map<Long, ReceitaData> {
        // An empty input returns before any service is called.
        if (entities.isEmpty()) return emptyMap()

        val medicamentoMap = medicamentosService
            .getMedicamentoByIds(entities.map { it.medicamento.id }.toSet())
            .associateBy { it.id }

        val atendProfMap = atendProfService
            .getByIds(entities.map { it.atendimentoProfissional.id }.toSet())
            .associateBy { it.id }

        val atendimentoMap = atendimentoService
            .getByIds(atendProfMap.values.map { it.atendimento.id }.toSet())
            .associateBy { it.id }

        val prontuarioMap = prontuarioService
            .getProntuarioByIds(atendimentoMap.values.map { it.prontuario.id }.toSet())
            .associateBy { it.id }

        // A missing attendance or prontuario yields a null group id here instead of failing, so
        // the error surfaces only for records that reach it below.
        val prontuarioGrupoIdByAtendProfIdMap = atendProfMap.values
            .associate {
                val atendimento = atendimentoMap[it.atendimento.id]
                val prontuario = prontuarioMap[atendimento?.prontuario?.id]
                it.id to prontuario?.prontuarioGrupo?.id
            }

        // If two records share an id, associate keeps the last one.
        return medicamentoMap.let { medicamentos ->
            entities.associate { entity ->
                val medicamento = medicamentos[entity.medicamento.id] ?: throw EntityNotFoundException()
                // With principioAtivo "X" and a non-blank concentracao "10 mg", the name becomes
                // "X - 10 mg". When this branch yields null, the name falls back to the principle
                // alone.
                val nomeMedicamento = medicamento.concentracao.isNotBlank { "${medicamento.principioAtivo} - $it" }
                    ?: medicamento.principioAtivo

                val atendProfId = entity.atendimentoProfissional.id
                // Any broken link from record to group throws here, failing the whole batch.
                val prontuarioId = prontuarioGrupoIdByAtendProfIdMap[atendProfId] ?: throw EntityNotFoundException()
                entity.id to ReceitaData(nomeMedicamento!!, prontuarioId, atendProfMap[atendProfId]?.iniciadoEm)
            }
        }
    }

}
