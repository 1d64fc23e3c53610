/*
 * Creates a prescription by running the shared fill on a new ReceitaMedicamento and persisting it.
 * ReceitaMedicamentoUpdate runs the same fill on a loaded prescription, so both paths write
 * exactly the same fields. Every field is overwritten, and a value the input leaves out becomes
 * null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.TipoFrequencia
import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.gov.bradebex.esus.model.res.receita.UnidadeMedidaTempo
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.ReceitaMedicamentoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10

import org.springframework.stereotype.Repository

/**
 * Inserts a medication prescription of an attendance.
 */
@Repository
class ReceitaMedicamentoSave(
    private val dao: DAO,
) {
    fun execute(input: ReceitaMedicamentoInput): ReceitaMedicamento {
        // fill returns the same object it was given, so the filled new entity is the one
        // persisted.
        val receita = fill(dao, ReceitaMedicamento(), input)
        dao.persist(receita)
        return receita
    }

    companion object {
        /** Copies the input onto the prescription; ids become references to their rows. */
        internal fun fill(dao: DAO, receita: ReceitaMedicamento, input: ReceitaMedicamentoInput): ReceitaMedicamento = receita.apply {
            // An optional id that is null sets the link to null. An update that omits it therefore
            // clears the old link instead of keeping it.
            atendimentoProfissional = input.atendimentoProfissionalId?.let { dao.getReference(AtendimentoProfissional::class.java, it) }
            // The medicine is required: medicamentoId is always turned into a reference.
            medicamento = dao.getReference(Medicamento::class.java, input.medicamentoId)
            aplicacaoMedicamento = input.aplicacaoMedicamentoId?.let { dao.getReference(AplicacaoMedicamento::class.java, it) }
            unidadeMedidaDose = input.unidadeMedidaDoseId?.let { dao.getReference(UnidadeMedida::class.java, it) }
            // The frequency type and the frequency time unit arrive as objects, and their id is
            // what gets linked. The treatment time unit arrives as a bare id.
            tipoFrequenciaDose = input.tipoFrequenciaDose?.let { dao.getReference(TipoFrequencia::class.java, it.id) }
            medidaTempoFrequencia = input.medidaTempoFrequencia?.let { dao.getReference(UnidadeMedidaTempo::class.java, it.id) }
            medidaTempoTratamento = input.medidaTempoTratamento?.let { dao.getReference(UnidadeMedidaTempo::class.java, it) }
            recomendacoes = input.recomendacoes
            posologia = input.posologia
            dtInicioTratamento = input.dtInicioTratamento
            dtFimTratamento = input.dtFimTratamento
            usoContinuo = input.isUsoContinuo
            tipoReceita = input.tipoReceita
            // The interruption fields are copied as well, so an input without them undoes an
            // interruption set by InterromperReceitaMedicamentoUpdate.
            tratamentoInterrompido = input.tratamentoInterrompido
            justificativaInterrupcao = input.justificativaInterrupcao
            dtInterrupcao = input.dtInterrupcao
            // Points to another prescription by id, the one that heads the continuous-use group.
            receitaUsoContinuoGrupo = input.receitaUsoContinuoGrupoId?.let { dao.getReference(ReceitaMedicamento::class.java, it) }
            cid10 = input.cid10Id?.let { dao.getReference(Cid10::class.java, it) }
            ciap = input.ciapId?.let { dao.getReference(Ciap::class.java, it) }
            quantidadeReceitada = input.quantidadeReceitada
            qtDose = input.qtDose
            qtDoseManha = input.qtDoseManha
            qtDoseTarde = input.qtDoseTarde
            qtDoseNoite = input.qtDoseNoite
            frequenciaDose = input.frequenciaDose
            qtPeriodoFrequencia = input.qtPeriodoFrequencia
            qtDuracaoTratamento = input.qtDuracaoTratamento
            registroManual = input.isRegistroManual
            doseUnica = input.isDoseUnica
            codigoPrescricaoDigital = input.codigoPrescricaoDigital
            uuidRnds = input.uuidRnds
        }
    }
}
