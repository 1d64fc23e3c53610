/*
 * For each header id, finds the fichas concatenated to it and collects the unique register codes
 * of the procedure and Zika ones into a DTO. One query joins the header table to the relation
 * table on the origin ficha. It then joins the relation to a second alias of the header table that
 * holds the concatenated ficha. The rows are grouped by origin id, and each group is folded into
 * one FichasConcatenadasHistoricoDto.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.model.res.q4.QHistoricoCabecalhoNext
import br.gov.bradebex.esus.model.res.q4.QRlHistoricoCabecalho
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.FichasConcatenadasHistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.data.DAO

import com.querydsl.core.Tuple

import org.springframework.stereotype.Component

@Component
class FichasConcatenadasHistoricoDtoByIdLoader(
    private val dao: DAO
) : Loader<Long, FichasConcatenadasHistoricoDto> {

    /**
     * A separately named alias is needed because the same header table appears twice in the query:
     * once as origin and once as concatenated ficha.
     */
    val historicoCabecalhoProcedimentoConcatenado =
        QHistoricoCabecalhoNext("historicoCabecProcedConcat")

    override fun execute(keys: Set<Long>): Map<Long, FichasConcatenadasHistoricoDto> {

        val factory = dao.queryFactory()
        val list = factory.select(
            QHistoricoCabecalhoNext.historicoCabecalhoNext.id,
            historicoCabecalhoProcedimentoConcatenado.id,
            historicoCabecalhoProcedimentoConcatenado.coTipoApresentacao,
            historicoCabecalhoProcedimentoConcatenado.coUnicoRegistro
        )
            .from(QHistoricoCabecalhoNext.historicoCabecalhoNext)
            .join(QRlHistoricoCabecalho.rlHistoricoCabecalho)
            .on(
                QHistoricoCabecalhoNext.historicoCabecalhoNext.id
                    .eq(QRlHistoricoCabecalho.rlHistoricoCabecalho.codFichaOrigemConcatenacao)
            )
            .join(historicoCabecalhoProcedimentoConcatenado)
            .on(
                QRlHistoricoCabecalho.rlHistoricoCabecalho.codFichaConcatenada
                    .eq(historicoCabecalhoProcedimentoConcatenado.id)
            )
            .where(QHistoricoCabecalhoNext.historicoCabecalhoNext.id.`in`(keys))
            .fetch()

        // The origin id is never null here because it is the join key; ids with no concatenated
        // fichas produce no group and are absent from the result.
        val results = list.groupBy {
            it.get(QHistoricoCabecalhoNext.historicoCabecalhoNext.id)!!.toLong()
        }
        return results.entries.associate { it.key to createFichaConcatenadaHistoricoDto(it.value) }
    }

    private fun createFichaConcatenadaHistoricoDto(values: List<Tuple>): FichasConcatenadasHistoricoDto {
        val fichasConcatenadasHistoricoDto = FichasConcatenadasHistoricoDto()
        values.forEach { fichaConcatenada ->
            val tipoApresentacao = fichaConcatenada.get(historicoCabecalhoProcedimentoConcatenado.coTipoApresentacao)!!.toLong()
            // If several concatenated fichas share a type, the field is overwritten, so the last
            // row in query order wins; types other than these two are ignored.
            if (tipoApresentacao == TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_PROCEDIMENTOS.id) {
                fichasConcatenadasHistoricoDto.uuidProcedimento = fichaConcatenada.get(historicoCabecalhoProcedimentoConcatenado.coUnicoRegistro)
            } else if (tipoApresentacao == TipoRegistroHistoricoClinicoEnum.ZIKA.id) {
                fichasConcatenadasHistoricoDto.uuidZika = fichaConcatenada.get(historicoCabecalhoProcedimentoConcatenado.coUnicoRegistro)
            }
        }
        return fichasConcatenadasHistoricoDto
    }
}
