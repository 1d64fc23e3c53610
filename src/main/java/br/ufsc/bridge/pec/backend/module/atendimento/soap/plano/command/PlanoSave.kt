/*
 * Saves the plan section of one professional's attendance. It loads the EvolucaoPlano stored under
 * the attendance id, or creates a new one. The free text goes either to a care plan or into the
 * plan's description. Each optional part of the input is then handed to its own save command, in a
 * fixed order, and the plan is persisted last. The commands share the attendance id and, for most
 * of them, the patient record id. If any command throws, dao.persist is never reached.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.EvolucaoPlano
import br.ufsc.bridge.pec.backend.module.atendimento.command.IntervencoesProcedimentosRealizadosSave
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.SolicitacaoExameSave
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.command.PlanoCuidadoSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.EvolucaoDenteSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.EvolucaoOdontoSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.OdontogramaSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.PeriodontiaSave
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.command.TecidoMoleSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.command.AtestadosSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command.EncaminhamentoExternoEspecializadoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.orientacao.command.OrientacaoSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.ReceitaMedicamentoService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CompartilhamentoCuidadoPlanoSave
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoPlanoSave
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoProcedimentoOdontoInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO

import java.util.UUID

import org.springframework.stereotype.Repository

/**
 * Spring repository bean that holds only the DAO and one collaborator per plan part, so one
 * instance can serve any number of calls.
 */
@Repository
class PlanoSave(
        private val dao: DAO,
        private val intervencoesProcedimentosRealizadosSave: IntervencoesProcedimentosRealizadosSave,
        private val receitaMedicamentoService: ReceitaMedicamentoService,
        private val odontogramaSave: OdontogramaSave,
        private val evolucaoOdontoSave: EvolucaoOdontoSave,
        private val atestadoSave: AtestadosSave,
        private val evolucaoDenteSave: EvolucaoDenteSave,
        private val tecidoMoleSave: TecidoMoleSave,
        private val periodontiaSave: PeriodontiaSave,
        private val encaminhamentoExternoEspecializadoSave: EncaminhamentoExternoEspecializadoSave,
        private val solicitacaoSave: SolicitacaoExameSave,
        private val orientacaoSave: OrientacaoSave,
        private val planoCuidadoSave: PlanoCuidadoSave,
        private val cuidadoCompartilhadoPlanoSave: CuidadoCompartilhadoPlanoSave,
        private val compartilhamentoCuidadoPlanoSave: CompartilhamentoCuidadoPlanoSave) {

    /**
     * Returns the same EvolucaoPlano instance that it persists; isRegistroTardio is not read in
     * this method.
     */
    fun execute(input: PlanoInput, atendimentoProfissional: AtendimentoProfissional, atendimento: Atendimento, hasObservacao: Boolean, isRegistroTardio: Boolean): EvolucaoPlano {
        // The plan is looked up by the attendance id itself. A null id, or no stored row, yields a
        // fresh instance built through its no-arg constructor.
        val plano = atendimentoProfissional.id?.let { dao.find(EvolucaoPlano::class.java, atendimentoProfissional.id)} ?: EvolucaoPlano::class.java.getDeclaredConstructor().newInstance()
        // Sets the link even on a loaded plan, replacing any earlier attendance.
        plano.atendimentoProfissional = atendimentoProfissional
        val tipoAtendimentoProfissional = TipoAtendimentoProfissionalEnum.getById(atendimentoProfissional.tipoAtendimentoProfissional.id)
        // In observation the text goes to the care plan; otherwise it becomes the plan's description
        (tipoAtendimentoProfissional == TipoAtendimentoProfissionalEnum.OBSERVACAO || input.isObservacao == true || hasObservacao).isTrue {
            // In this branch a null text saves no care plan. The plan's description
            // is left unchanged here.
            input.texto?.let { texto -> planoCuidadoSave.execute(texto, atendimentoProfissional.dataHorarioFim.toInstant(), atendimentoProfissional.id) }
            // The explicit Unit keeps this branch's result non-null even when texto is null, so
            // the elvis fallback cannot also write the description.
            Unit
        } ?: let { plano.descricao = input.texto }

        // Runs whichever branch was taken above, so CIAPs and procedures are always handed to
        // their command.
        intervencoesProcedimentosRealizadosSave.execute(input.ciaps, input.procedimentos, atendimentoProfissional.id)

        input.prescricaoMedicamento.notNull {
            // One UUID per call is shared by every prescription saved here. For example, three
            // medications all carry the same uuidRnds.
            val uuidRnds: String = UUID.randomUUID().toString()

            it.medicamentos?.forEach { receita ->
                receitaMedicamentoService.save(receita, atendimentoProfissional.id, atendimento.prontuario.id, uuidRnds)
            }
        }

        input.odontologia.notNull {
            // The odontogram is saved first because each tooth evolution below must be given it.
            val odontograma = odontogramaSave.execute(it, atendimento.prontuarioId, atendimentoProfissional.id)

            it.evolucoesDente.forEach { evolucao ->
                evolucaoDenteSave.execute(evolucao, odontograma, atendimento.prontuarioId, atendimentoProfissional.id!!)

                // A tooth evolution also yields a procedure evolution only when it has procedures
                // or a non-blank observation. With no procedures and an observation of "  ", only
                // the tooth evolution is saved.
                if (evolucao.procedimentos.isNotEmpty() || evolucao.observacao?.isNotBlank() == true) {
                    // This local input shadows the method parameter until the end of the if block.
                    val input = EvolucaoProcedimentoOdontoInput(
                            parteBucal = evolucao.parteBucal,
                            procedimentos = evolucao.procedimentos,
                            observacao = evolucao.observacao
                    )

                    evolucaoOdontoSave.execute(input, atendimento.prontuarioId, atendimentoProfissional.id!!)
                }
            }
            // Procedure evolutions listed directly in the input are saved after, and in addition
            // to, those built from tooth evolutions.
            it.evolucoesProcedimentoOdonto.forEach { evolucao ->
                evolucaoOdontoSave.execute(evolucao, atendimento.prontuarioId, atendimentoProfissional.id!!)
            }

            it.periodontia.notNull { periodontia ->
                periodontiaSave.execute(periodontia, atendimento.prontuarioId, atendimentoProfissional.id!!)
            }

            it.tecidosMoles.forEach{ tecidoMole ->
                tecidoMoleSave.execute(tecidoMole, atendimento.prontuarioId, atendimentoProfissional.id!!)
            }
        }

        input.atestado.notNull {
            atestadoSave.execute(it, atendimentoProfissional.id, atendimento.prontuarioId)
        }

        // The whole list goes to the command in one call. Exam requests below are instead saved
        // one element at a time, and a null list there is skipped.
        input.encaminhamentosExternosEspecializados.isNotEmpty {
            encaminhamentoExternoEspecializadoSave.execute(it, atendimentoProfissional.id, atendimento.prontuarioId)
        }

        input.solicitacoesExame?.forEach {
            solicitacaoSave.execute(it, atendimentoProfissional.id, atendimento.prontuarioId)
        }

        input.orientacoes.isNotEmpty {
            orientacaoSave.execute(it, atendimentoProfissional.id, atendimento.prontuarioId)
        }

        input.cuidadosCompartilhado.isNotEmpty {
            // Unlike the other commands, this one is given only the attendance id and no record
            // id.
            cuidadoCompartilhadoPlanoSave.execute(it, atendimentoProfissional.id)
        }

        input.compartilhamentosCuidado.isNotEmpty {
            compartilhamentoCuidadoPlanoSave.execute(it, atendimentoProfissional.id, atendimento.prontuario.id)
        }

        // Persisted after every part command has run, using the description set above, or the
        // loaded one if it was left unchanged.
        dao.persist(plano)

        return plano
    }
}
