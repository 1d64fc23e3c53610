/*
 * Lists active health units for a service-link establishment type, ordered by nomeFiltro. The
 * helper first adds the join that depends on tipoEstabelecimento. Further conditions are then
 * appended to that same query object before it is ordered and fetched, so the conditions are
 * ANDed. These are the optional search text and, for VINCULADOS only, the municipality.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.command

import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.UnidadesSaudeByTipoVinculacaoServicoInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicoTipoEstabelecimentoEnum
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.util.UnidadeSaudeVinculadosHelper
import br.ufsc.bridge.pec.backend.util.isDigits
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Repository

@Repository
class UnidadesSaudeByTipoVinculacaoServicoQuery(
    private val dao: DAO,
) {

    fun execute(
        input: UnidadesSaudeByTipoVinculacaoServicoInput,
        localidadeId: Long
    ): List<UnidadeSaude> {
        val query = UnidadeSaudeVinculadosHelper
            .joinVinculacaoByTipoEstabelecimento(
                dao.queryFactory().selectFrom(unidadeSaude),
                unidadeSaude,
                input.tipoEstabelecimento,
            )
            .where(unidadeSaude.ativo.isTrue)
        // The search filter is applied only for non-blank text.
        input.query.isNotBlank {
            // All-digit text is treated as a CNES code, e.g. "1234" filters cnes, while "Centro"
            // is matched against nomeFiltro ignoring diacritics.
            if(it.isDigits()) {
                query.where(unidadeSaude.cnes.filterBy(it))
            } else {
                query.where(unidadeSaude.nomeFiltro.likeRemoveDiacritics(it))
            }
        }

        // Only VINCULADOS restricts results to the municipality localidadeId; for other types the
        // argument is ignored.
        isTrue(input.tipoEstabelecimento == VinculacaoServicoTipoEstabelecimentoEnum.VINCULADOS) {
            query.where(unidadeSaude.endereco().municipio().id.eq(localidadeId))
        }

        query.orderBy(unidadeSaude.nomeFiltro.asc())

        return query.fetch()
    }
}
