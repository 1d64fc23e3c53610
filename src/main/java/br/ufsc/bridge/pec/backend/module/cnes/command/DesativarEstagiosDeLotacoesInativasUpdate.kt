/*
 * Deactivates active estagio rows whose supervising lotacao is inactive and belongs to a
 * unidadeSaude in the given municipality.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio.estagio
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude

import org.springframework.stereotype.Component

@Component
class DesativarEstagiosDeLotacoesInativasUpdate constructor(

    private val dao: DAO

) {

    fun execute(municipioId: Long) {
        // The two where calls are combined with AND, so only inactive lotacao in that
        // municipality's units are selected.
        val selecLotacoesInativas = dao.queryFactory().query()
            .select(lotacao.id).from(lotacao)
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .where(lotacao.ativo.isFalse)
            .where(unidadeSaude.endereco().municipio().id.eq(municipioId))

        // Filtering on ativo true leaves estagio rows that are already inactive untouched; no
        // deactivation date is recorded.
        dao.queryFactory().update(estagio)
            .set(estagio.ativo, false)
            .where(estagio.ativo.isTrue)
            .where(estagio.lotacaoSupervisora().id.`in`(selecLotacoesInativas))
            .execute()
    }

}
