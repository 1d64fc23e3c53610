/*
 * Persists one simplified periogram for a dental visit. It is a new entity linked by id to the
 * prontuario and the visit, and it holds the observation and the six sextant assessments from the
 * input.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.periogramasimplificado.PeriogramaSimplificado
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaSimplificadoInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class PeriogramaSimplificadoSave(
    private val dao: DAO
) {
    /**
     * Always inserts a new entity, so calling it twice for the same visit creates two periograms.
     * Returns the persisted entity, which PeriodontiaSave does not use.
     */
    fun execute(
        input: PeriogramaSimplificadoInput,
        prontuarioId: Long,
        atendProfOdontoId: Long
    ): PeriogramaSimplificado {
        val periogramSimplificado = PeriogramaSimplificado()
        // Both links use getReference with the caller's ids; nothing from the input identifies the
        // prontuario or the visit.
        periogramSimplificado.prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
        periogramSimplificado.atendimentoProfissionalOdonto =
            dao.getReference(AtendimentoProfissionalOdonto::class.java, atendProfOdontoId)
        periogramSimplificado.observacao = input.observacao
        // The sextant values are copied as given, with no range or null check.
        periogramSimplificado.avaliacaoSextante1 = input.avaliacaoSextante1
        periogramSimplificado.avaliacaoSextante2 = input.avaliacaoSextante2
        periogramSimplificado.avaliacaoSextante3 = input.avaliacaoSextante3
        periogramSimplificado.avaliacaoSextante4 = input.avaliacaoSextante4
        periogramSimplificado.avaliacaoSextante5 = input.avaliacaoSextante5
        periogramSimplificado.avaliacaoSextante6 = input.avaliacaoSextante6

        dao.persist(periogramSimplificado)
        return periogramSimplificado
    }
}
