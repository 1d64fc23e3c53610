/*
 * Creates and persists one complete-periogram row for one tooth from a GraphQL input. The row is
 * linked by id to the tooth, the dental visit and the prontuario. PeriodontiaSave calls it once
 * for each entry in its periogramaCompleto list.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.PeriogramaCompleto
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriogramaCompletoInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class PeriogramaCompletoSave(
    private val dao: DAO
) {
    /**
     * Builds a fresh entity on every call, so saving the same tooth twice yields two rows; no
     * existing row is looked up or updated. Returns the persisted entity, which PeriodontiaSave
     * ignores.
     */
    fun execute(
        input: PeriogramaCompletoInput,
        prontuarioId: Long,
        atendProfOdontoId: Long
    ): PeriogramaCompleto {
        val rpc = PeriogramaCompleto()
        // Only the id of input.dente is read. The tooth, visit and prontuario are attached through
        // getReference by id rather than built from input fields.
        rpc.dente = dao.getReference(ParteBucal::class.java, input.dente.id)
        rpc.atendimentoProfissionalOdonto =
            dao.getReference(AtendimentoProfissionalOdonto::class.java, atendProfOdontoId)
        rpc.prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
        // The remaining depth, recession, mobility, furcation, plaque and bleeding values are
        // copied one to one from the input with no checks, so nulls or out-of-range values reach
        // the entity as given.
        rpc.excluido = input.excluido
        rpc.profundidadeVestibular = input.profundidadeVestibular
        rpc.profundidadeInterna = input.profundidadeInterna
        rpc.recessaoVestibular = input.recessaoVestibular
        rpc.recessaoInterna = input.recessaoInterna
        rpc.mobilidade = input.mobilidade
        rpc.lesaoDeFurca = input.lesaoDeFurca
        rpc.placaDVestibular = input.placaDVestibular
        rpc.placaVVestibular = input.placaVVestibular
        rpc.placaMVestibular = input.placaMVestibular
        rpc.placaDInterna = input.placaDInterna
        rpc.placaVInterna = input.placaVInterna
        rpc.placaMInterna = input.placaMInterna
        rpc.sangramentoDVestibular = input.sangramentoDVestibular
        rpc.sangramentoVVestibular = input.sangramentoVVestibular
        rpc.sangramentoMVestibular = input.sangramentoMVestibular
        rpc.sangramentoDInterna = input.sangramentoDInterna
        rpc.sangramentoVInterna = input.sangramentoVInterna
        rpc.sangramentoMInterna = input.sangramentoMInterna

        dao.persist(rpc)
        return rpc
    }
}
