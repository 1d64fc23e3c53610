/*
 * Loads the food-consumption fact row for a form UUID and turns it into a
 * HistoricoConsumoAlimentarDetailDto. The row's birth date and its time-dimension date decide the
 * age band. The age band then drives a second query for the questionnaire description and picks
 * the question subtitle enum, and the dimension ids are copied across.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.FichaConsumoAlimentarUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoConsumoAlimentarDetailDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cds.q4.QQstQuestionario.qstQuestionario
import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum
import br.ufsc.bridge.pec.model.relatorio.FatoMarcaConsumoAlimnt
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoMarcaConsumoAlimnt.fatoMarcaConsumoAlimnt

import java.util.Date

import org.springframework.stereotype.Repository

@Repository
class HistoricoAtendimentoConsumoAlimentarQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): HistoricoConsumoAlimentarDetailDto? {
        val query = dao.queryFactory().selectFrom(fatoMarcaConsumoAlimnt)
            .where(fatoMarcaConsumoAlimnt.nuUuidFicha.eq(filter.uuidRegistro))
        // notNull passes the entity to the mapper when a row exists; when none matches, the method
        // returns null without a second query.
        return query.fetchFirst().notNull(::createDtoFromFatoMarcaConsumoAlimnt)
    }

    /**
     * Turns one fact row into the DTO and runs one extra query. It needs dataNascimento and
     * dimensaoTempo to be set on the entity.
     */
    fun createDtoFromFatoMarcaConsumoAlimnt(fatoMca: FatoMarcaConsumoAlimnt): HistoricoConsumoAlimentarDetailDto {

        // The reference date comes from the time-dimension id, converted to an Instant by
        // DateUtils, so the age band reflects age on the date of the record, not today.
        val faixaEtaria = FichaConsumoAlimentarUtils.verificarFaixaEtaria(
            Date.from(fatoMca.dataNascimento),
            Date.from(DateUtils.parseIdDimTempoToInstant(fatoMca.dimensaoTempo.id))
        )

        // The questionnaire row shares its id with the age band, and fetchFirst yields null if no
        // such row exists.
        val questionario = dao.queryFactory()
            .select(qstQuestionario.descricaoQuestionario)
            .from(qstQuestionario)
            .where(qstQuestionario.id.eq(faixaEtaria.id))
            .fetchFirst()

        // The profissional, unidade de saúde, equipe and CBO dimensions are read directly, so each
        // must be present.
        return HistoricoConsumoAlimentarDetailDto(
            id = fatoMca.id,
            questionario = questionario,
            perguntasDbEnum = PerguntasQuestionarioDbEnum.getSubtitleQuestionarioByFaixaEtaria(faixaEtaria),
            dimensaoProfissionalId = fatoMca.dimensaoProfissional.id,
            dimensaoUnidadeSaudeId = fatoMca.dimensaoUnidadeSaude.id,
            dimensaoEquipeId = fatoMca.dimensaoEquipe.id,
            dimensaoCboId = fatoMca.dimensaoCbo.id,
            dimensaoLocalAtendimentoId = fatoMca.dimensaoLocalAtendimento?.id
        )
    }
}
