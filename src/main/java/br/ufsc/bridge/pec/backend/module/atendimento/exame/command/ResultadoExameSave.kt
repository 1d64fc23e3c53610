/*
 * Each input result goes through three steps. The ExameRequisitado is found or created, then the
 * result fields are written onto it and it is persisted. Last, the structured detail of its
 * specific procedure is stored, reusing a detail row that already exists for the exam.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.exame.ExameDetalheHemoglobinaGlicada
import br.gov.bradebex.esus.model.res.exame.ExameDetalhePreNatal
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.ProcedimentoExameDetalheEspecifico
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.FindExameDetalheEspecificoByResultadoExameIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import org.springframework.stereotype.Repository
import java.math.BigDecimal

/**
 * Saves the exam results entered in an attendance: a result with an id completes the exam
 * requested before, one without is a new exam of the group's prontuário. The attendance becomes
 * the one that recorded the result.
 */
@Repository
class ResultadoExameSave(
    private val dao: DAO,
    private val findExameDetalheEspecifico: FindExameDetalheEspecificoByResultadoExameIdQuery,
) {

    fun execute(input: List<ResultadoExameInput>, atendimentoProfissional: AtendimentoProfissional, prontuarioGrupoId: Long) {
        input.forEach {
            // An id whose exam is found reuses that exam. No id, or a null from find, builds a new
            // exam tied to the group's prontuário and the input's exam procedure.
            val exame = (it.id?.let { id -> dao.find(ExameRequisitado::class.java, id) } ?: ExameRequisitado().apply {
                prontuario = dao.getReference(Prontuario::class.java, prontuarioGrupoId)
                procedimento = dao.getReference(Procedimento::class.java, it.exameId)
                // The request date is set only on a new exam; an existing exam keeps its own.
                dataSolicitacao = it.dataSolicitacao?.let(DateUtils::asDate)
            }).apply {
                atendimentoProfissionalResultado = atendimentoProfissional
                // dataRealizacao is always written. The result date is written as null when it is
                // absent.
                dataRealizacao = DateUtils.asDate(it.dataRealizacao)
                dataResultado = it.dataResultado?.let(DateUtils::asDate)
                resultado = it.resultado
                // Without especifico the link becomes null, so saving again clears an earlier
                // link. The reference uses the enum's id without loading it.
                procedimentoExameDetalheEspecifico = it.especifico?.let { especifico ->
                    dao.getReference(ProcedimentoExameDetalheEspecifico::class.java, especifico.procedimento.id)
                }
            }
            // The exam is persisted before the detail rows, which point back to it and are looked
            // up by its id.
            dao.persist(exame)
            // The structured values that their readers read: the glycated hemoglobin and the
            // gestational age of the obstetric ultrasound.
            it.especifico?.let { especifico ->
                when (especifico.procedimento) {
                    // Looking up the existing detail first means a second save of the same exam
                    // updates its one row instead of adding another. A null valor stores null.
                    ProcedimentoExameDetalheEspecificoDbEnum.HEMOGLOBINA_GLICADA ->
                        (findExameDetalheEspecifico.hemoglobinaGlicada(exame.id) ?: ExameDetalheHemoglobinaGlicada()).apply {
                            exameRequisitado = exame
                            hemoglobinaGlicada = especifico.valor?.let(BigDecimal::valueOf)
                            dao.persist(this)
                        }
                    // The gestational age is kept as separate weeks and days, both taken as given.
                    // Any other specific procedure stores no detail.
                    ProcedimentoExameDetalheEspecificoDbEnum.PRENATAL ->
                        (findExameDetalheEspecifico.preNatal(exame.id) ?: ExameDetalhePreNatal()).apply {
                            exameRequisitado = exame
                            idadeSemanasGestacionalEco = especifico.igSemanas
                            idadeDiasGestacionalEco = especifico.igDias
                            dao.persist(this)
                        }
                    else -> Unit
                }
            }
        }
    }
}
