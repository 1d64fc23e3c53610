/*
 * Finds, for each cidadão, the latest odontological atendimento that recorded a procedimento whose
 * codigoMS is in the given set. Rows are joined from the prontuário group through the evoluções
 * and their procedimentos to the atendimento, sorted by start time, and grouped in memory by
 * cidadão id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontoProcedimento
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontologica
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import org.springframework.stereotype.Repository

@Repository
class UltimoAtendimentoProfissionalOdontoByCidadaoIdAndProcedimentosQuery(private val dao: DAO) {

    /**
     * A named alias, because QProntuario.prontuario is joined in the same query, and two uses of
     * one entity need distinct aliases.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    /**
     * AtendimentoProfissional is joined on the same id as the odonto atendimento, to reach its
     * iniciadoEm for ordering. Kotlin's groupBy keeps the fetched order inside each group, so
     * firstOrNull picks the newest row. One atendimento with several matching procedimentos gives
     * repeated rows, which does not change which one comes first. Cidadãos with no match get no
     * key in the map.
     */
    fun execute(idsCidadao: Set<Long>, procedimentos: Set<String>): Map<Long, AtendimentoProfissionalOdonto?> =
        dao
            .queryFactory()
            .select(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto, prontuarioGrupo.cidadao().id)
            .from(prontuarioGrupo)
            .join(QProntuario.prontuario)
            .on(prontuarioGrupo.id.eq(QProntuario.prontuario.prontuarioGrupo().id))
            .join(QEvolucaoOdontologica.evolucaoOdontologica)
            .on(QProntuario.prontuario.id.eq(QEvolucaoOdontologica.evolucaoOdontologica.prontuario().id))
            .join(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento)
            .on(
                QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento
                    .evolucaoOdontologica()
                    .id
                    .eq(QEvolucaoOdontologica.evolucaoOdontologica.id)
            )
            .join(QProcedimento.procedimento)
            .on(QProcedimento.procedimento.id.eq(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento.procedimento().id))
            .join(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto)
            .on(
                QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto
                    .id
                    .eq(QEvolucaoOdontologica.evolucaoOdontologica.atendimentoProfissionalOdonto().id)
            )
            .join(QAtendimentoProfissional.atendimentoProfissional)
            .on(
                QAtendimentoProfissional.atendimentoProfissional
                    .id
                    .eq(QEvolucaoOdontologica.evolucaoOdontologica.atendimentoProfissionalOdonto().id)
            )
            .where(prontuarioGrupo.cidadao().id.`in`(idsCidadao))
            .where(QProcedimento.procedimento.codigoMS.`in`(procedimentos))
            // most recent first, so the first of each group is the latest atendimento
            .orderBy(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.desc())
            .fetch()
            .groupBy { it[prontuarioGrupo.cidadao().id]!!.toLong() }
            .mapValues { it.value.map { t -> t[QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto] }.firstOrNull() }
}
