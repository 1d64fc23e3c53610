/*
 * Counts, for each cidadão, the odontological evolução procedimento records whose procedimento
 * codigoMS is in the given set. Rows are reached through the cidadão's prontuário group, its
 * prontuários and their evoluções, and the tally is done in memory after fetching.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontoProcedimento
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontologica
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import org.springframework.stereotype.Repository

@Repository
class QuantidadeProcedimentosOdontologicosByCidadaoIdAndProcedimentosQuery(private val dao: DAO) {

    /**
     * A named alias, because the query also joins QProntuario.prontuario, and two uses of one
     * entity need distinct aliases.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    /**
     * Each fetched row is one matching procedimento record, so the group size is the count. For
     * example, three matching records for cidadão 7 give 7 → 3. Cidadãos with no match get no key,
     * and a null cidadão id makes the !! throw.
     */
    fun execute(idsCidadao: Set<Long>, procedimentos: Set<String>): Map<Long, Long> =
        dao
            .queryFactory()
            .select(QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento.id(), prontuarioGrupo.cidadao().id)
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
            .where(prontuarioGrupo.cidadao().id.`in`(idsCidadao))
            .where(QProcedimento.procedimento.codigoMS.`in`(procedimentos))
            .fetch()
            .groupBy { it[prontuarioGrupo.cidadao().id]!!.toLong() }
            .mapValues { it.value.size.toLong() }
}
