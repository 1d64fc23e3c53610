/*
 * Finds professionals whose imported lotacao in the given municipality are all inactive, then
 * deactivates their remaining active lotacao. It runs two distinct-id queries, one for inactive
 * and one for active imported lotacao, and subtracts the second set from the first. Updates run in
 * batches, all sharing one timestamp from the injected clock.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude

import java.time.Clock
import java.time.Instant

import org.springframework.stereotype.Repository

@Repository
class DesativarLotacoesDeProfissionaisComLotacoesImportadasInativasUpdate constructor(

    private val clock: Clock,

    private val dao: DAO

) {

    fun execute(municipioId: Long) {
        val profissionaisIdsComLotacoesImportadasInativas = profissionaisComLotacoesImportadasMunicipio(municipioId, false)
        val profissionaisIdsComLotacoesImportadasAtivas = profissionaisComLotacoesImportadasMunicipio(municipioId, true)

        // Example: inactive {1,2,3} minus active {2} gives {1,3}, so professional 2 is kept
        // because an imported lotacao there is still active.
        val profissionaisComTodasLotacoesImportadasInativas = profissionaisIdsComLotacoesImportadasInativas - profissionaisIdsComLotacoesImportadasAtivas

        val dataDesativacao = Instant.now(clock)

        // Chunking limits each IN list to 1000 ids, and an empty set runs no update.
        profissionaisComTodasLotacoesImportadasInativas.chunked(1000).forEach {
            desativarLotacoes(it, dataDesativacao)
        }
    }

    private fun profissionaisComLotacoesImportadasMunicipio(municipioId: Long, ativas: Boolean): Set<Long> {
        return dao.queryFactory().selectDistinct(lotacao.profissionalId)
            .from(lotacao)
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .where(lotacao.ativo.eq(ativas).and(lotacao.importada.isTrue))
            .where(unidadeSaude.endereco().municipio().id.eq(municipioId))
            .fetch()
            .toSet()
    }

    /**
     * Matches the professional's active lotacao anywhere, not only imported ones or those in the
     * municipality; the returned row count is ignored by execute.
     */
    private fun desativarLotacoes(profissionaisIds: Collection<Long>, dataDesativacao: Instant): Long {
        return dao.queryFactory().update(lotacao)
            .set(lotacao.ativo, false)
            .set(lotacao.dataDesativacao, dataDesativacao)
            .where(lotacao.ativo.isTrue)
            .where(lotacao.profissionalId.`in`(profissionaisIds))
            .execute()
    }

}
