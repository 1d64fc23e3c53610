/*
 * Fetches the dose units linked to a set of supply unit ids and returns each as a
 * UnidadeMedidaDoseDto that pairs the supply unit id with a full UnidadeMedida entity. A
 * SelectBuilder maps two expressions to the DTO's properties. The query then joins the link table
 * rlUnidadeMedidaDose to UnidadeMedida on the dose unit id and keeps only the rows whose supply
 * unit id is in the given keys.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.q4.QRlUnidadeMedidaDose
import br.gov.bradebex.esus.model.res.receita.q4.QUnidadeMedida
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.UnidadeMedidaDoseDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import org.springframework.stereotype.Repository

@Repository
class UnidadeMedidaDoseByFornecimentoIdQuery(
    private val dao: DAO,
) {

    fun execute(keys: Set<Long>): List<UnidadeMedidaDoseDto> {
        // Each bind ties a query expression to a DTO property, and build() gives the projection
        // that select uses.
        val select = SelectBuilder(UnidadeMedidaDoseDto::class).run {
            bind(QRlUnidadeMedidaDose.rlUnidadeMedidaDose.unidadeMedidaFornecimento().id, UnidadeMedidaDoseDto::fornecimentoId)
            bind(QUnidadeMedida.unidadeMedida, UnidadeMedidaDoseDto::unidadeMedida)
            build()
        }
        // One supply unit id yields one row per linked dose unit, and since join is an inner join,
        // supply units with no link give no row.
        return this.dao.queryFactory()
            .select(select)
            .from(QRlUnidadeMedidaDose.rlUnidadeMedidaDose)
            .join(QUnidadeMedida.unidadeMedida).on(QUnidadeMedida.unidadeMedida.id.eq(QRlUnidadeMedidaDose.rlUnidadeMedidaDose.unidadeMedidaDose().id))
            .where(QRlUnidadeMedidaDose.rlUnidadeMedidaDose.unidadeMedidaFornecimento().id.`in`(keys))
            .fetch()
    }
}
