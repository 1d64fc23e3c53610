/*
 * Fetches one page of citizen-team links as CPF and link id, filtered to health units whose
 * localidadeId equals municipioId, citizens with a non-null CPF, and birth dates no earlier than
 * 24 months before the cycle cut date. Paging is keyset-based on the link id: results are sorted
 * ascending and capped at tamanhoLote. The caller passes the last id of the previous page to get
 * the next one, and stops when a page comes back short or empty.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.gov.bradebex.esus.model.cds.cidadao.q4.QCidadaoVinculacaoEquipe
import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.CriancaRosterDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

private const val IDADE_MAXIMA_EM_MESES = 24L

@Repository
class CriancasAteDoisAnosComCpfByMunicipioIdQuery(private val dao: DAO) {

    /**
     * Built once per instance and reused by every call; it maps only the CPF and the link id into
     * the DTO.
     */
    private val selectCrianca: KSelectExpression<CriancaRosterDto> =
        SelectBuilder(CriancaRosterDto::class).apply {
            bind(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cidadao().cpf, CriancaRosterDto::cpf)
            bind(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.id, CriancaRosterDto::cidadaoVinculacaoEquipeId)
        }.build()

    fun execute(
        municipioId: Long,
        ultimoProcessadoId: Long?,
        tamanhoLote: Int,
        dataCorteCiclo: LocalDate
    ): List<CriancaRosterDto> {
        // Midnight in the server's default zone, 24 months before the cut date. minusMonths clamps
        // the day when the earlier month is shorter. Citizens born at or after this instant pass
        // the goe filter.
        val dataNascimentoMinima = Date.from(
            dataCorteCiclo
                .minusMonths(IDADE_MAXIMA_EM_MESES)
                .atStartOfDay(ZoneId.systemDefault())
                .toInstant()
        )

        return dao.queryFactory()
            .select(selectCrianca)
            .from(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe)
            .innerJoin(QUnidadeSaude.unidadeSaude)
            .on(QUnidadeSaude.unidadeSaude.cnes.eq(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cnes))
            .innerJoin(QCidadao.cidadao)
            .on(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cidadao().id.eq(QCidadao.cidadao.id))
            .where(
                QUnidadeSaude.unidadeSaude.localidadeId.eq(municipioId),
                QCidadao.cidadao.cpf.isNotNull,
                QCidadao.cidadao.dataNascimento.goe(dataNascimentoMinima),
                QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.id.gt(ultimoProcessadoId ?: 0L)
            )
            .orderBy(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.id.asc())
            .limit(tamanhoLote.toLong())
            .fetch()
    }

}
