/*
 * Builds the care-plan text sent to RNDS for a professional attendance, with one method for each
 * kind of attendance. The individual case reads the single plan-evolution description attached to
 * the attendance. The observation case gathers every care-plan entry recorded across the
 * observation attendance and concatenates them in time order. Both strip HTML with Jsoup and copy
 * the caller's citizen identifier unchanged into the DTO.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlano
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.model.CarePlanRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select

import java.util.stream.Collectors

import org.jsoup.Jsoup
import org.springframework.stereotype.Repository

@Repository
class CarePlanRndsQuery(private val dao: DAO) {
    /**
     * Returns null when no evolution with a description exists for the uuid, or when the
     * description holds only markup or whitespace; a description that is only an empty paragraph
     * parses to blank text and is discarded.
     */
    fun executeAtendimentoIndividual(
        coUnicoAtendProf: String,
        identificacaoCidadao: String,
    ): CarePlanRndsDto? {
        val select = select(CarePlanRndsDto::class) {
            // The transform turns the stored HTML into its visible text before it reaches
            // observacaoPlano, and the blank check at the end relies on that.
            bind(
                QEvolucaoPlano.evolucaoPlano.descricao,
                CarePlanRndsDto::observacaoPlano
            ) { Jsoup.parse(it).text() }
            // The citizen identifier is not read from the database but injected as a constant
            // column, so it comes back exactly as passed.
            bind(const_(identificacaoCidadao), CarePlanRndsDto::identificacaoCidadao)
        }

         // fetchOne expects at most one evolution per professional attendance and throws if the
         // where clause matches several.
         return dao.queryFactory()
            .select(select)
            .from(QEvolucaoPlano.evolucaoPlano)
            .join(
                QEvolucaoPlano.evolucaoPlano.atendimentoProfissional(),
                QAtendimentoProfissional.atendimentoProfissional,
            ).where(
                QAtendimentoProfissional.atendimentoProfissional.uuid
                    .eq(coUnicoAtendProf)
                    .and(QEvolucaoPlano.evolucaoPlano.descricao.isNotNull),
            ).fetchOne()
            ?.takeIf { it.observacaoPlano.isNotBlank() }
    }

    /**
     * Unlike the individual variant, this method never returns null: with no matching entries the
     * joined text is simply empty.
     */
    fun executeAtendimentoObservacao(
        coUnicoAtendProf: String,
        identificacaoCidadao: String,
    ): CarePlanRndsDto? {
        // The alias locates the observation attendance that owns the given uuid, and the unaliased
        // table then ranges over all professional attendances of that observation, so entries
        // written in any of them are included.
        val atendProfObsFiltered = QAtendProfissionalObservacao("atendProfObsFiltered")

        val planosDescConcat =
            dao
                .queryFactory()
                .select(
                    QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado.descricao,
                    QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado.dataDescricao,
                ).from(QAtendProfissionalObservacao.atendProfissionalObservacao)
                .join(QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado)
                .on(
                    QAtendProfissionalObservacao.atendProfissionalObservacao
                        .atendimentoProfissional()
                        .id
                        .eq(
                            QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado
                                .atendProfissionalObservacao()
                                .id,
                        ),
                ).join(atendProfObsFiltered)
                .on(
                    QAtendProfissionalObservacao.atendProfissionalObservacao
                        .atendimentoObservacao()
                        .id
                        .eq(atendProfObsFiltered.atendimentoObservacao().id),
                ).join(QAtendimentoProfissional.atendimentoProfissional)
                .on(
                    atendProfObsFiltered
                        .atendimentoProfissional()
                        .id
                        .eq(QAtendimentoProfissional.atendimentoProfissional.id),
                ).where(
                    QAtendimentoProfissional.atendimentoProfissional
                        .uuid
                        .eq(coUnicoAtendProf),
                    QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado.descricao
                        .isNotNull,
                ).orderBy(
                    QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado.dataDescricao.asc(),
                ).fetch()
                .stream()
                .map { tuple ->
                    val description = tuple.get(QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado.descricao)!!
                    // Each entry becomes its formatted date in brackets followed by the plain
                    // text, and entries are joined with the platform line separator; two entries a
                    // and b give two lines, a's line first if its date is earlier, because of the
                    // ascending date order.
                    val dateTime =
                        DateUtils.formatDateTime(
                            tuple.get(QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado.dataDescricao),
                        )
                    "[%s] %s".format(dateTime, Jsoup.parse(description).text())
                }.collect(Collectors.joining(System.lineSeparator()))

        return CarePlanRndsDto(planosDescConcat, identificacaoCidadao)
    }
}
