/*
 * Builds one paged Querydsl query over SINAN notifications and projects id and name into
 * SinanNotificacaoDto. Each optional filter of FichaNotificacaoQueryInput adds its own where, and
 * successive where calls are combined with AND.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command

import br.gov.bradebex.esus.model.res.q4.QSinanNotificacao
import br.gov.braretro.persistence.utils.QueryUtils
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.SinanNotificacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.FichaNotificacaoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.enums.Sexo

import com.querydsl.core.types.Projections

import java.time.temporal.ChronoUnit

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The active SINAN notifications that the citizen may be notified with at the attendance: age in
 * months within the notification's bounds (both inclusive) and, when the citizen's gender identity
 * is explicitly not informed, a sex that the notification accepts (AMBOS and INDETERMINADO accept
 * any), by name.
 */
@Repository
class FichaNotificacaoCasoSuspeitoPagingQuery(
    private val dao: DAO,
) {
    fun execute(input: FichaNotificacaoQueryInput): Page<SinanNotificacaoDto> {
        val sinan = QSinanNotificacao.sinanNotificacao
        val query = dao.queryFactory()
            .select(Projections.constructor(SinanNotificacaoDto::class.java, sinan.id, sinan.nome))
            .from(sinan)
            .where(sinan.ativo.isTrue)
            .orderBy(sinan.nome.asc())

        input.cidadaoDataNascimento?.let {
            // Counts whole months between birth and the attendance day. A citizen born mid-month
            // and seen a day short of two months later is 1 month old. With no birth date, age
            // does not filter.
            val idadeMeses = ChronoUnit.MONTHS.between(it, DateUtils.asLocalDate(input.dataAtendimento))
            query.where(sinan.idadeMinima.loe(idadeMeses), sinan.idadeMaxima.goe(idadeMeses))
        }
        // Only an explicit false filters by sex; a null flag lets every sex through.
        if (input.isIdentidadeGeneroInformada == false) {
            query.where(sinan.sexo.`in`(Sexo.AMBOS, Sexo.INDETERMINADO, input.cidadaoSexo))
        }
        // A null or blank search text adds no filter.
        input.query?.takeIf { it.isNotBlank() }?.let {
            query.where(sinan.nomeFiltro.like(QueryUtils.likeRemoveDiacritics(it)))
        }

        // The name ordering set above applies to every page.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }
}
