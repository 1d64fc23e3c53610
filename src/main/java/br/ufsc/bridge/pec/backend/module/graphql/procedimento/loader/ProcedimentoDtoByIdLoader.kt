package br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import org.springframework.stereotype.Component

/**
 * Procedures by id, as the client shows them.
 */
@Component
class ProcedimentoDtoByIdLoader(private val dao: DAO) : Loader<Long, ProcedimentoDto> {
    override fun execute(keys: Set<Long>): Map<Long, ProcedimentoDto> {
        val procedimento = QProcedimento.procedimento
        return dao.queryFactory().selectFrom(procedimento).where(procedimento.id.`in`(keys)).fetch()
            .associate {
                it.id to ProcedimentoDto(
                    id = it.id,
                    descricao = it.nome,
                    codigo = it.codigoMS,
                    tipoProcedimento = it.tpProced,
                    idadeMinima = it.idadeMinima,
                    idadeMaxima = it.idadeMaxima,
                    idadeAplicavel = it.idadeAplicavel,
                    isMasculino = it.masculino,
                    isFeminino = it.feminino,
                    ativo = it.ativo,
                )
            }
    }
}
