/*
 * Searches the distinct occupations (name and CBO 2002 code) held by lotações of health units in
 * one UF. An optional text filter ignores diacritics, and each row is mapped to a
 * NomeCodigoCboDto.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.NomeCodigoCboDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class NomeCodigoCbosByUfIdQuery(private val dao: DAO) {

    /**
     * The occupations of the lotações of the units in the UF whose name holds the text, by name, capped at
     * PageParams.DEFAULT_SIZE.
     */
    fun execute(ufId: Long, input: String?): List<NomeCodigoCboDto> {
        // The distinct applies to name and code together, so an occupation held by many lotações
        // appears once. The limit applies after sorting by name, so the result holds the first
        // DEFAULT_SIZE names alphabetically.
        val query = dao.queryFactory()
            .selectDistinct(QCbo.cbo.nome, QCbo.cbo.cbo2002)
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .where(QUnidadeSaude.unidadeSaude.endereco().uf().id.eq(ufId))
            .orderBy(QCbo.cbo.nome.asc())
            .limit(PageParams.DEFAULT_SIZE.toLong())
        // The filter is added to the already-built query. A null input adds nothing, so every
        // occupation of the UF comes back, up to the limit.
        input.notNull { query.where(QCbo.cbo.nomeFiltro.likeRemoveDiacritics(it)) }
        return query.fetch().map { NomeCodigoCboDto(it.get(QCbo.cbo.nome), it.get(QCbo.cbo.cbo2002)) }
    }
}
