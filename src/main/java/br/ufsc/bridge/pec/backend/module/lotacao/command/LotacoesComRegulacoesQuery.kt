/*
 * Lists the distinct lotações that appear on at least one regulação, ordered by the professional's
 * name, with an optional accent-insensitive filter on that name.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.backend.module.graphql.regulacao.model.LotacoesComRegulacoesQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao
import org.springframework.stereotype.Repository

@Repository
class LotacoesComRegulacoesQuery(private val dao: DAO) {

    fun execute(input: LotacoesComRegulacoesQueryInput): List<Lotacao> {
        return dao.queryFactory()
                .select(lotacao, profissional.nome())
                .distinct()
                .from(QRegulacao.regulacao)
                .join(lotacao).on(lotacao.id.eq(QRegulacao.regulacao.lotacao().id))
                .join(profissional).on(profissional.id.eq(lotacao.profissional().id))
                .apply { input.nomeProfissional.isNotBlank {
                    where(profissional.nomeFiltro.likeRemoveDiacritics(it)) } }
                .orderBy(profissional.nome().asc())
                .fetch()
                .map { it[lotacao]!! }
                .toList()
    }

}
