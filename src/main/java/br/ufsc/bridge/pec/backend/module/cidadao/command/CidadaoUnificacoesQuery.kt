/*
 * Lists the unification history of the prontuário group owned by a citizen. History rows linking a
 * joined prontuário to the group's prontuário are read with the joined citizen, newest date first.
 * Rows that share a unification date are then folded into one entry that lists those citizens.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuarioGrupoHistorico.prontuarioGrupoHistorico
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoUnificacoesDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

/**
 * The unifications into a citizen's record: the prontuários joined into the citizen's group, one entry for each moment
 * of unification with the citizens whose records were joined then. The history does not keep who unified them.
 */
@Repository
class CidadaoUnificacoesQuery(private val dao: DAO) {

    fun getUnificacoes(idCidadao: Long): List<CidadaoUnificacoesDto> {
        // Two aliases of the same entity are needed because each history row joins QProntuario
        // twice: once as the joined record and once as the group.
        val unificado = QProntuario("prontuarioUnificado")
        val grupo = QProntuario("prontuarioGrupo")
        // The ne condition drops any history row whose joined prontuário is the group's own, so
        // the owner never lists itself. groupBy keeps first-seen order, so entries stay newest
        // first.
        return dao.queryFactory()
            .select(prontuarioGrupoHistorico.id, prontuarioGrupoHistorico.dataUnificacao, cidadao)
            .from(prontuarioGrupoHistorico)
            .join(prontuarioGrupoHistorico.prontuario(), unificado)
            .join(prontuarioGrupoHistorico.prontuarioGrupo(), grupo)
            .join(cidadao).on(cidadao.id.eq(unificado.cidadaoId))
            .where(grupo.cidadaoId.eq(idCidadao), unificado.id.ne(grupo.id))
            .orderBy(prontuarioGrupoHistorico.dataUnificacao.desc(), prontuarioGrupoHistorico.id.asc())
            .fetch()
            .groupBy { it.get(prontuarioGrupoHistorico.dataUnificacao) }
            .map { (data, linhas) ->
                CidadaoUnificacoesDto().apply {
                    // Within a date the rows are sorted by ascending id, so the entry takes the
                    // lowest history id of that date.
                    id = linhas.first().get(prontuarioGrupoHistorico.id)
                    // All rows with a null date fall under one key, giving a single entry with a
                    // null dataUnificacao.
                    dataUnificacao = data?.toInstant()
                    cidadaos = linhas.map { it.get(cidadao)!! }
                }
            }
    }
}
