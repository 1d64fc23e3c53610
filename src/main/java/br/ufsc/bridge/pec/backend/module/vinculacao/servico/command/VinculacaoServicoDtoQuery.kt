/*
 * Lists service links for one locality, grouped by reference health unit. A QueryDSL query joins
 * each VinculacaoServico to its reference and linked UnidadeSaude, adds optional filters on
 * reference id and search text, always restricts to the locality and sorts by the reference's
 * nomeFiltro. The fetched pairs become one VinculacaoServicoDto per reference.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.command

import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicoDto
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicosInput
import br.ufsc.bridge.pec.backend.util.hasDigits
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico.vinculacaoServico

import org.springframework.stereotype.Repository

@Repository
class VinculacaoServicoDtoQuery(private val dao: DAO) {

    fun execute(
        input: VinculacaoServicosInput,
        localidadeId: Long,
        referenciaId: Long? = null
    ): List<VinculacaoServicoDto> {

        // Two named aliases are needed because both joins target the same entity; a single alias
        // would force both sides onto the same row.
        val referencia = QUnidadeSaude("referencia")
        val vinculado = QUnidadeSaude("vinculado")

        val query = dao.queryFactory().select(referencia, vinculado)
            .from(vinculacaoServico)
            .join(referencia).on(referencia.id.eq(vinculacaoServico.referencia().id))
            .join(vinculado).on(vinculado.id.eq(vinculacaoServico.vinculado().id))

        referenciaId.notNull {
            query.where(referencia.id.eq(it))
        }

        // Text with digits is matched against either unit's cnes, other text against either unit's
        // nomeFiltro, so a match on either side keeps the row.
        input.query.isNotBlank {
            if (it.hasDigits())
                query.where(
                    vinculado.cnes.filterBy(it)
                        .or(referencia.cnes.filterBy(it))
                )
            else
                query.where(
                    vinculado.nomeFiltro.likeRemoveDiacritics(it)
                        .or(referencia.nomeFiltro.likeRemoveDiacritics(it))
                )
        }

        query.where(
            vinculacaoServico.localidade().id.eq(localidadeId)
        ).orderBy(
            referencia.nomeFiltro.asc()
        )

        val list = query
            .fetch()

        // groupBy keeps first-seen key order, so DTOs stay sorted by reference name; rows
        // (A,X),(A,Y),(B,Z) become A with [X,Y] and B with [Z].
        return list.groupBy({ it.get(referencia)!! }, { it.get(vinculado)!! })
            .map { (referencia, vinculacoes) ->

                VinculacaoServicoDto(
                    referencia = referencia,
                    vinculacoes = vinculacoes
                )
            }
    }
}
