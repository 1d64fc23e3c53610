/*
 * Records medication prescriptions for a care plan and interrupts them. save resolves the
 * medication id, from a manually registered medication that it may create or update or from the
 * catalogue id. It then maps the plan input to a ReceitaMedicamentoInput and creates or updates
 * the prescription. For continuous use, save also registers the prescription with
 * MedicamentoUsoContinuoService and makes the group's parent prescription point to itself.
 * interromper stamps an interruption on one prescription, or on every prescription sharing its
 * continuous-use group.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.atendimentoindividual.MedicamentoInterromperInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.MedicamentoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.MedicamentoUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.ReceitaMedicamentoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.ReceitaMedicamentoUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.InterromperReceitaMedicamentoUpdate
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.ReceitaMedicamentoByIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.ReceitaMedicamentoByReceitaUsoContinuoGrupoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.MedicamentoPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.ReceitaMedicamentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.TipoMotivoPrescricaoEnum
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import java.time.Instant
import java.util.Date
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ReceitaMedicamentoService(
    private val receitaMedicamentoSave: ReceitaMedicamentoSave,
    private val receitaMedicamentoUpdate: ReceitaMedicamentoUpdate,
    private val medicamentoSave: MedicamentoSave,
    private val medicamentoUpdate: MedicamentoUpdate,
    private val medicamentoUsoContinuoService: MedicamentoUsoContinuoService,
    private val receitaMedicamentoByIdsQuery: ReceitaMedicamentoByIdsQuery,
    private val receitaMedicamentoByReceitaUsoContinuoGrupoIdQuery: ReceitaMedicamentoByReceitaUsoContinuoGrupoIdQuery,
    private val interromperReceitaMedicamentoUpdate: InterromperReceitaMedicamentoUpdate,
    private val flags: Flags,
) {
    /**
     * Looks up a single id through the batch query, and an empty result throws
     * EntityNotFoundException, so callers always get a non-null prescription.
     */
    fun getReceitaMedicamentoById(id: Long): ReceitaMedicamento = receitaMedicamentoByIdsQuery
        .execute(setOf(id)).firstOrNull() ?: throw EntityNotFoundException()


    /**
     * Ids that match nothing are simply missing from the returned list, and no exception is
     * raised.
     */
    fun getReceitaMedicamentoByIds(keys: Set<Long>): List<ReceitaMedicamento> = receitaMedicamentoByIdsQuery.execute(keys)

    /**
     * The medication write, the prescription write, the continuous-use record and the parent
     * update share one transaction, so a failure in any of them rolls back the others.
     */
    @Transactional
    fun save(input: MedicamentoPlanoInput, atendimentoProfissionalId: Long, prontuarioId: Long, uuidRnds: String) {
        // A manually registered medication is kept as is when it belongs to a continuous-use group
        val medicamentoId = input.medicamentoRegistroManual.notNull { registroManual ->
            if (input.receitaUsoContinuoGrupoId != null && registroManual.id != null) {
                // The existing manual record is reused without issuing an update.
                registroManual.id
            } else {
                (registroManual.id.notNull {
                    // A manual medication with an id is updated, and one without an id is
                    // inserted; either way the persisted id is used.
                    medicamentoUpdate.execute(registroManual).id
                } ?: medicamentoSave.execute(registroManual).id)
            }
        } ?: (input.medicamentoId ?: throw IllegalArgumentException("id do medicamento é obrigatório"))
        // If there is no manual registration, the catalogue medicamentoId is required, and its
        // absence throws IllegalArgumentException before anything about the prescription is
        // written.
        val receitaInput = medicamentoPlanoInputToReceitaMedicamentoInput(
            input, medicamentoId, atendimentoProfissionalId, uuidRnds
        )
        // A non-null input id means the prescription already exists and is updated; otherwise a
        // new one is saved.
        val receita = input.id.notNull {
            receitaMedicamentoUpdate.execute(receitaInput)
        } ?: receitaMedicamentoSave.execute(receitaInput)
        // The continuous-use bookkeeping below runs only when usoContinuo is true.
        input.usoContinuo.isTrue {
            medicamentoUsoContinuoService.save(receita, prontuarioId)
            receita.receitaUsoContinuoGrupo.notNull {
                // The group reference is reloaded as a full prescription, and an unknown id throws
                // EntityNotFoundException, which rolls back the transaction.
                val receitaPai = getReceitaMedicamentoById(it.id)
                // The parent is updated only when its own group reference is still empty, which
                // makes it belong to the group it anchors; later renewals skip this write.
                receitaPai.receitaUsoContinuoGrupo.isNull {
                    receitaPai.receitaUsoContinuoGrupo = receitaPai
                    receitaMedicamentoUpdate.execute(receitaPai)
                }
            }
        }
    }

    /**
     * Returns every prescription that was interrupted, so callers can see the whole affected
     * group.
     */
    fun interromper(input: MedicamentoInterromperInput, date: Instant): List<ReceitaMedicamento> {
        val receita = getReceitaMedicamentoById(input.id)
        val dtInterrupcao = Date.from(date)

        if (receita.receitaUsoContinuoGrupo != null) {
            // Every prescription that the group-id query returns gets the same justification and
            // interruption date.
            val receitasRenovadas = receitaMedicamentoByReceitaUsoContinuoGrupoIdQuery
                .execute(receita.receitaUsoContinuoGrupo.id)
            val receitasInterrompidas = mutableListOf<ReceitaMedicamento>()

            receitasRenovadas.forEach {
                interromperReceitaMedicamentoUpdate.execute(it, input.justificativa, dtInterrupcao)
                receitasInterrompidas.add(it)
            }

            // Returns a read-only copy of the list that was accumulated.
            return receitasInterrompidas.toList()
        }

        // A prescription outside any group is interrupted on its own.
        interromperReceitaMedicamentoUpdate.execute(receita, input.justificativa, dtInterrupcao)

        return listOf(receita)
    }

    /**
     * Normalises the plan input into the persistence input, dropping fields that the chosen
     * options make meaningless.
     */
    internal fun medicamentoPlanoInputToReceitaMedicamentoInput(
        input: MedicamentoPlanoInput,
        medicamentoId: Long,
        atendimentoProfissionalId: Long,
        uuidRnds: String
    ): ReceitaMedicamentoInput {
        // A single dose suppresses the frequency type. For example, doseUnica=true with INTERVALO
        // gives tipoFrequenciaDose null, although frequenciaDose below is still filled from
        // intervaloDose.
        val hasTipoFrequencia = input.tipoFrequencia != null && !input.doseUnica
        // The period quantity and its time unit are kept only for FREQUENCIA or TURNO and only
        // when a unit was given; INTERVALO always leaves both null.
        val hasFrequencia = (input.tipoFrequencia == TipoFrequenciaDbEnum.FREQUENCIA
                || input.tipoFrequencia == TipoFrequenciaDbEnum.TURNO) && input.unidadeMedidaTempoFrequenciaTurno != null
        // An indeterminate duration discards any end date that was sent.
        val hasDataFimTratamento = input.dataFimTratamento != null && input.escalaDuracao != UnidadeMedidaTempoDbEnum.INDETERMINADO
        // The prescription reason fills at most one of the CID-10 and CIAP-2 ids, and a missing
        // reason leaves both null.
        val (cidId, ciapId) = when (input.motivoPrescricao?.tipoMotivo) {
            TipoMotivoPrescricaoEnum.CID10 -> input.motivoPrescricao.motivoId to null
            TipoMotivoPrescricaoEnum.CIAP2 -> null to input.motivoPrescricao.motivoId
            else -> null to null
        }

        return ReceitaMedicamentoInput(
            id = input.id,
            medicamentoId = medicamentoId,
            aplicacaoMedicamentoId = input.viaAdministracao,
            quantidadeReceitada = input.quantidade,
            recomendacoes = input.recomendacoes,
            qtDose = input.qtDose,
            qtDoseManha = input.qtDoseManha,
            qtDoseTarde = input.qtDoseTarde,
            qtDoseNoite = input.qtDoseNoite,
            unidadeMedidaDoseId = input.unidadeMedidaDose,
            frequenciaDose = when (input.tipoFrequencia) {
                // For FREQUENCIA and INTERVALO the number is stored as text, so intervaloDose 8
                // becomes "8".
                TipoFrequenciaDbEnum.FREQUENCIA -> input.frequenciaDose.toString()
                TipoFrequenciaDbEnum.INTERVALO -> input.intervaloDose.toString()
                // TURNO stores the lowercased description of the shift, or null when no shift was
                // given.
                TipoFrequenciaDbEnum.TURNO -> input.turno?.descricao?.lowercase()
                else -> null
            },
            posologia = input.posologia,
            tipoFrequenciaDose = hasTipoFrequencia.isTrue { input.tipoFrequencia },
            qtPeriodoFrequencia = hasFrequencia.isTrue { input.quantidadePeriodoFrequenciaTurno },
            medidaTempoFrequencia = hasFrequencia.isTrue { input.unidadeMedidaTempoFrequenciaTurno },
            dtInicioTratamento = input.dataInicioTratamento.notNull {
                // The start date goes through DateUtils.asInstant into a java.util.Date, and a
                // missing start date stays null.
                Date.from(DateUtils.asInstant(input.dataInicioTratamento))
            },
            dtFimTratamento = hasDataFimTratamento.isTrue {
                // The end date is converted only when hasDataFimTratamento holds.
                Date.from(DateUtils.asInstant(input.dataFimTratamento))
            },
            qtDuracaoTratamento = input.duracao,
            medidaTempoTratamento = input.escalaDuracao.id,
            isUsoContinuo = input.usoContinuo,
            isRegistroManual = input.medicamentoRegistroManual != null,
            isDoseUnica = input.doseUnica,
            atendimentoProfissionalId = atendimentoProfissionalId,
            tipoReceita = input.tipoReceita,
            codigoPrescricaoDigital = input.codigoPrescricaoDigital,
            purgeId = false,
            rndsId = null,
            pecUuid = null,
            uuidRnds = uuidRnds,
            receitaUsoContinuoGrupoId = input.receitaUsoContinuoGrupoId,
            cid10Id = cidId,
            ciapId = ciapId,
        )
    }

}
