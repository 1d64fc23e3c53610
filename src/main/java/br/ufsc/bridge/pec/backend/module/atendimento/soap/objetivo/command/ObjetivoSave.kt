package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.EvolucaoObjetivo
import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.ufsc.bridge.pec.model.cds.QstQuestionario
import br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command.RespostaMarcadoresConsumoAlimentarSave
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.PuericulturaSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MarcadoresConsumoAlimentarInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesSaveInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoSaveInput
import br.ufsc.bridge.pec.backend.module.medicao.command.MedicaoInputSave
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO

import java.time.Instant

import org.springframework.stereotype.Component

/**
 * Saves the objective section of an attendance: its text, the measurements (with the pre-natal
 * uterine height and fetal heartbeats), the childcare data and the food-consumption markers.
 */
@Component
class ObjetivoSave internal constructor(
    private val dao: DAO,
    private val medicaoInputSave: MedicaoInputSave,
    private val puericulturaSave: PuericulturaSave,
    private val respostaMarcadoresConsumoAlimentarSave: RespostaMarcadoresConsumoAlimentarSave,
) {

    /**
     * Returns the saved text, the saved measurement (null when nothing was measured) and the id of
     * the food-consumption marker (null when none was sent), destructured by position.
     */
    fun execute(
        input: ObjetivoSaveInput,
        atendimentoProfissional: AtendimentoProfissional,
        dataMedicao: Instant,
        prontuarioGrupoId: Long,
    ): Triple<EvolucaoObjetivo?, Medicao?, Long?> {
        val (objetivo, preNatal) = input
        val evolucaoObjetivo = objetivo?.let {
            EvolucaoObjetivo().apply {
                this.atendimentoProfissional = atendimentoProfissional
                texto = it.texto
                dao.persist(this)
            }
        }
        val medicao = medicaoInputSave.execute(
            atendimentoProfissional,
            MedicoesSaveInput(
                medicoesInput = objetivo?.medicoes,
                alturaUterina = preNatal?.alturaUterina,
                batimentoCardiacoFetal = preNatal?.batimentoCardiacoFetal,
                batimentoCardiacoFetal2 = preNatal?.batimentoCardiacoFetal2,
            ),
            dataMedicao,
        )
        objetivo?.puericultura.notNull {
            puericulturaSave.execute(it, atendimentoProfissional, prontuarioGrupoId)
        }
        val marcadorConsumoAlimentarId = objetivo?.marcadoresConsumoAlimentar?.let { saveMarcadores(it) }
        return Triple(evolucaoObjetivo, medicao, marcadorConsumoAlimentarId)
    }

    /**
     * A marker with an id is the one an earlier save of the attendance made, and its answers are
     * edited; otherwise a marker of the age range's questionnaire is made.
     */
    private fun saveMarcadores(input: MarcadoresConsumoAlimentarInput): Long {
        val marcadorId = input.id ?: MarcadorConsumoAlimentar().apply {
            questionario = dao.getReference(QstQuestionario::class.java, input.faixaEtaria.id)
            dao.persist(this)
        }.id
        respostaMarcadoresConsumoAlimentarSave.execute(input.respostas, marcadorId, input.id != null)
        return marcadorId
    }
}
