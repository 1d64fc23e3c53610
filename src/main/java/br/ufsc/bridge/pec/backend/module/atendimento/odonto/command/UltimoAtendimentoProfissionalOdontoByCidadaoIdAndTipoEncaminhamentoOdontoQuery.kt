/*
 * Finds, for each of a set of citizens, the most recent dental professional encounter that carries
 * a given referral type. One query joins the dental record to its referral rows and walks up
 * through the professional encounter, the encounter, its record and that record's group record to
 * reach the citizen id. Rows come back newest first, and the grouping step in Kotlin keeps only
 * the first row for each citizen.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.command

import br.gov.bradebex.esus.model.res.enums.TipoEncaminhamentoOdontoDbEnum
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdontoTipoEncaminhamento
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class UltimoAtendimentoProfissionalOdontoByCidadaoIdAndTipoEncaminhamentoOdontoQuery(
    private val dao: DAO,
) {
    /**
     * QProntuario is joined twice, once for the encounter's own record and once for its group
     * record, so this second instance needs its own alias or the two joins would refer to the same
     * table alias.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")
    private val qTipoEncaminhamento = QAtendimentoProfissionalOdontoTipoEncaminhamento("qTipoEncaminhamento")

    /**
     * Citizens with no matching encounter get no key in the returned map at all; they are not
     * mapped to null.
     */
    fun execute(
        idsCidadao: Set<Long>,
        tipoEncaminhamento: TipoEncaminhamentoOdontoDbEnum
    ): Map<Long, AtendimentoProfissionalOdonto?> {
        // The professional encounter is joined on the same id as the dental record, so each dental
        // row reaches its encounter and then its citizen through the group record.
        val result = dao.queryFactory()
            .select(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto, prontuarioGrupo.cidadao().id)
            .from(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto)
            .join(qTipoEncaminhamento).on(qTipoEncaminhamento.atendimentoProfissionalOdonto().id.eq(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto.id))
            .join(QAtendimentoProfissional.atendimentoProfissional).on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto.id))
            .join(QAtendimento.atendimento).on(QAtendimento.atendimento.id.eq(QAtendimentoProfissional.atendimentoProfissional.atendimento().id))
            .join(QProntuario.prontuario).on(QProntuario.prontuario.id.eq(QAtendimento.atendimento.prontuario().id))
            .join(prontuarioGrupo).on(prontuarioGrupo.id.eq(QProntuario.prontuario.prontuarioGrupo().id))
            .where(qTipoEncaminhamento.tipoEncamOdonto().id.eq(tipoEncaminhamento.id))
            .where(prontuarioGrupo.cidadao().id.`in`(idsCidadao))
            .orderBy(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.desc())
            .fetch()

        // Results are ordered by start date descending, so the first entry per citizen is the latest one
        return result.groupBy { it.get(prontuarioGrupo.cidadao().id)!!.toLong() }.mapValues {
            // groupBy keeps rows in their original order inside each list, so the descending start
            // order still holds there; for example, citizen 7 with encounters started at 10:00 and
            // 09:00 maps to the 10:00 one.
            it.value.map { item ->
                item.get(QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto)
            }.firstOrNull()
        }
    }
}
