/*
 * Writes the objective section of an attendance to the database part by part, all tied to the same
 * AtendimentoProfissional. execute splits the input into its objective and pre-natal parts and
 * persists the text entity. It hands the measurements to MedicaoInputSave and the childcare data
 * and exam results to their own savers, while two private helpers here handle the food-consumption
 * markers and the IVCF-20. Each part is saved only when it was sent, except the measurements,
 * whose saver is called every time.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.EvolucaoObjetivo
import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.enums.IvcfSubgrupoPerguntaEnum
import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.gov.bradebex.esus.model.res.ivcf.IvcfAplicacao
import br.gov.bradebex.esus.model.res.ivcf.IvcfPergunta
import br.ufsc.bridge.pec.model.cds.QstQuestionario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.ResultadoExameSave
import br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command.RespostaMarcadoresConsumoAlimentarSave
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.PuericulturaSave
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.IvcfInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MarcadoresConsumoAlimentarInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesSaveInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoSaveInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.util.IvcfUtil
import br.ufsc.bridge.pec.backend.module.medicao.command.MedicaoInputSave
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO

import java.time.Instant

import org.springframework.stereotype.Component

/**
 * Saves the objective section of an attendance: its text, the measurements (with the pre-natal
 * uterine height and fetal heartbeats), the childcare data, the food-consumption markers, the exam
 * results and the IVCF-20.
 */
@Component
class ObjetivoSave internal constructor(
    private val dao: DAO,
    private val medicaoInputSave: MedicaoInputSave,
    private val puericulturaSave: PuericulturaSave,
    private val respostaMarcadoresConsumoAlimentarSave: RespostaMarcadoresConsumoAlimentarSave,
    private val resultadoExameSave: ResultadoExameSave,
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
        // Destructuring follows ObjetivoSaveInput's declaration order, objetivoInput then
        // preNatalInput; reordering that class's fields would swap these two values.
        val (objetivo, preNatal) = input
        // A text entity is persisted whenever the objective section was sent, even if its texto is
        // null; with no section, null takes its place in the result.
        val evolucaoObjetivo = objetivo?.let {
            EvolucaoObjetivo().apply {
                this.atendimentoProfissional = atendimentoProfissional
                texto = it.texto
                dao.persist(this)
            }
        }
        // Called even when both sections are null; with no objective section, only the pre-natal
        // uterine height and heartbeats reach the saver, all dated with dataMedicao.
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
        // Childcare data and exam results are both tied to prontuarioGrupoId as well as to the
        // professional attendance.
        objetivo?.puericultura.notNull {
            puericulturaSave.execute(it, atendimentoProfissional, prontuarioGrupoId)
        }
        // Null when no markers were sent; this becomes the third element of the returned Triple.
        val marcadorConsumoAlimentarId = objetivo?.marcadoresConsumoAlimentar?.let { saveMarcadores(it) }
        objetivo?.resultadosExame.notNull {
            resultadoExameSave.execute(it, atendimentoProfissional, prontuarioGrupoId)
        }
        // The IVCF is dated with dataMedicao, the same instant used for the measurements.
        objetivo?.ivcf.notNull { saveIvcf(it, atendimentoProfissional, dataMedicao) }
        return Triple(evolucaoObjetivo, medicao, marcadorConsumoAlimentarId)
    }

    /**
     * A marker with an id is the one an earlier save of the attendance made, and its answers are
     * edited; otherwise a marker of the age range's questionnaire is made.
     */
    private fun saveMarcadores(input: MarcadoresConsumoAlimentarInput): Long {
        // The new marker's id is read right after persist, so this relies on persist giving it an
        // id; its questionnaire is looked up by the age range's id.
        val marcadorId = input.id ?: MarcadorConsumoAlimentar().apply {
            questionario = dao.getReference(QstQuestionario::class.java, input.faixaEtaria.id)
            dao.persist(this)
        }.id
        // The third argument is true only when the input carried an id, and tells the answer saver
        // whether the marker already existed.
        respostaMarcadoresConsumoAlimentarSave.execute(input.respostas, marcadorId, input.id != null)
        return marcadorId
    }

    /**
     * The IVCF-20 of the attendance, scored by IvcfUtil at the citizen's age on the attendance's
     * date, with a flag for each subgroup that scored; one aplicação a question answered "sim".
     */
    private fun saveIvcf(input: IvcfInput, atendimentoProfissional: AtendimentoProfissional, dataResultado: Instant) {
        val prontuario = atendimentoProfissional.atendimento.prontuario
        // Age is counted in whole years between the birth date and dataResultado, which execute
        // passes as dataMedicao, not the current date.
        val idade = DateUtils.getIdadeEmAnos(
            DateUtils.asLocalDate(prontuario.cidadao.dataNascimento),
            DateUtils.asLocalDate(dataResultado),
        )
        // Questions with no answer are dropped before scoring: aplicacao [(P1, true), (P2, null),
        // (P3, false)] becomes {P1: true, P3: false}. If a question repeats, toMap keeps its last
        // answer.
        val respostas = input.aplicacao.mapNotNull { r -> r.resposta?.let { r.pergunta to it } }.toMap()
        // calculateIvcf gives the total score and the set of subgroups that scored, taken apart by
        // position.
        val (pontuacao, subgrupos) = IvcfUtil.calculateIvcf(respostas, idade)
        val ivcf = Ivcf().apply {
            this.atendimentoProfissional = atendimentoProfissional
            this.prontuario = prontuario
            this.dataResultado = dataResultado
            resultado = pontuacao
            // Each flag is just the membership of its subgroup in the returned set.
            hasSgIdade = IvcfSubgrupoPerguntaEnum.IDADE in subgrupos
            hasSgPercepcaoSaude = IvcfSubgrupoPerguntaEnum.PERCEPCAO_SAUDE in subgrupos
            hasSgAvdInstrumental = IvcfSubgrupoPerguntaEnum.AVD_INSTRUMENTAL in subgrupos
            hasSgAvdBasica = IvcfSubgrupoPerguntaEnum.AVD_BASICA in subgrupos
            hasSgCognicao = IvcfSubgrupoPerguntaEnum.COGNICAO in subgrupos
            hasSgHumor = IvcfSubgrupoPerguntaEnum.HUMOR in subgrupos
            hasSgAlcancePreensaoPinca = IvcfSubgrupoPerguntaEnum.ALCANCE_PREENSAO_PINCA in subgrupos
            hasSgCapAerobicaMuscular = IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR in subgrupos
            hasSgMarcha = IvcfSubgrupoPerguntaEnum.MARCHA in subgrupos
            hasSgContinencia = IvcfSubgrupoPerguntaEnum.CONTINENCIA_ESFINCTERIANA in subgrupos
            hasSgVisao = IvcfSubgrupoPerguntaEnum.VISAO in subgrupos
            hasSgAudicao = IvcfSubgrupoPerguntaEnum.AUDICAO in subgrupos
            hasSgComorbidade = IvcfSubgrupoPerguntaEnum.COMORBIDADE_MULTIPLA in subgrupos
            // Persisted before the answer rows below, which point at this entity.
            dao.persist(this)
        }
        // Only questions answered true get a row: with the map above, only P1 is stored, even
        // though P3 also took part in the scoring.
        respostas.filterValues { it }.keys.forEach { pergunta ->
            dao.persist(IvcfAplicacao().apply {
                this.ivcf = ivcf
                this.pergunta = dao.getReference(IvcfPergunta::class.java, pergunta.id)
            })
        }
    }
}
