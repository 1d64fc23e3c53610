/*
 * Loads, for a set of exam group ids, the procedures linked to each group, and pairs every
 * procedure with its optional SIGTAP reference procedure. One query joins the exam group, the link
 * table and the procedure, then left-joins the reference procedure. The rows are grouped by group
 * id, and ProcedimentoUtils.processItem merges each pair into the value stored in the list.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.graphql.procedimento.ProcedimentoUtils
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.grupoexame.q4.QGrupoExame
import br.ufsc.bridge.pec.model.grupoexame.q4.QRlProcedGrupoExame
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import org.springframework.stereotype.Component

@Component
class ProcedimentoByGrupoExameQuery(
    private val dao: DAO,
) {

    /**
     * Returns a map from group id to that group's procedures. The inner joins drop a group with no
     * linked procedure, so such a group has no key in the map.
     */
    fun execute(grupoExameIds: Set<Long>): Map<Long, List<ProcedimentoDto>> {

        // A second alias is needed because the procedure table is joined twice. Without it, the
        // reference columns would be the same as the main procedure's columns.
        val procedReferencia = QProcedimento("procedReferencia")

        val select =
            SelectBuilder(ProcedimentoDto::class).apply {
                bind(QProcedimento.procedimento.id, ProcedimentoDto::id)
                bind(QProcedimento.procedimento.nome, ProcedimentoDto::descricao)
                bind(QProcedimento.procedimento.codigoMS, ProcedimentoDto::codigo)
                bind(QProcedimento.procedimento.idadeMinima, ProcedimentoDto::idadeMinima)
                bind(QProcedimento.procedimento.idadeMaxima, ProcedimentoDto::idadeMaxima)
                bind(QProcedimento.procedimento.idadeAplicavel, ProcedimentoDto::idadeAplicavel)
                bind(QProcedimento.procedimento.masculino, ProcedimentoDto::isMasculino)
                bind(QProcedimento.procedimento.feminino, ProcedimentoDto::isFeminino)
                bind(QProcedimento.procedimento.ativo, ProcedimentoDto::ativo)
            }.build()

        // Mirrors the main projection except for idadeAplicavel, which this DTO leaves unbound.
        val selectReferencia =
            SelectBuilder(ProcedimentoDto::class).apply {
                bind(procedReferencia.id, ProcedimentoDto::id)
                bind(procedReferencia.nome, ProcedimentoDto::descricao)
                bind(procedReferencia.codigoMS, ProcedimentoDto::codigo)
                bind(procedReferencia.idadeMinima, ProcedimentoDto::idadeMinima)
                bind(procedReferencia.idadeMaxima, ProcedimentoDto::idadeMaxima)
                bind(procedReferencia.masculino, ProcedimentoDto::isMasculino)
                bind(procedReferencia.feminino, ProcedimentoDto::isFeminino)
                bind(procedReferencia.ativo, ProcedimentoDto::ativo)
            }.build()

        // The left join keeps procedures that have no reference. Kotlin's groupBy keeps the order
        // in which rows arrive, so each list follows the ascending link id order from orderBy.
        return dao.queryFactory()
            .select(
                select,
                selectReferencia,
                QGrupoExame.grupoExame.id,
                QProcedimento.procedimento.procedimentoDab
            )
            .from(QGrupoExame.grupoExame)
            .join(QRlProcedGrupoExame.rlProcedGrupoExame)
            .on(QRlProcedGrupoExame.rlProcedGrupoExame.grupoExame().id.eq(QGrupoExame.grupoExame.id))
            .join(QProcedimento.procedimento)
            .on(QRlProcedGrupoExame.rlProcedGrupoExame.procedimento().id.eq(QProcedimento.procedimento.id))
            .leftJoin(procedReferencia)
            .on(QProcedimento.procedimento.procedimentoSigtapRef().id.eq(procedReferencia.id))
            .where(QGrupoExame.grupoExame.id.`in`(grupoExameIds))
            .orderBy(QRlProcedGrupoExame.rlProcedGrupoExame.id.asc())
            .fetch()
            .groupBy(
                { it.get(QGrupoExame.grupoExame.id)!! },                                    // grupoExameId
                { entry -> ProcedimentoUtils.processItem(
                    entry.get(select),                                                      // ProcedimentoDto do item
                    entry.get(selectReferencia)                                             // ProcedimentoDto de referência
                )}
            )
    }
}
