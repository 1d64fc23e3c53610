/*
 * Validates a request to move a batch of households to a new micro-area under a lotação. validate
 * runs the field rules first, then two database lookups: the lotação by id and, through
 * imoveisForaDoMunicipio, the households within the caller's municipality. Every failure goes into
 * the same Validator, so one call reports all problems. MICROAREA_MAX_LENGTH is shared with the
 * other household validators of this package.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.territorio.model.ReterritorializarInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

internal const val MICROAREA_MAX_LENGTH = 2

/**
 * The households of a batch must exist in the municipality of the caller's access.
 */
internal fun imoveisForaDoMunicipio(dao: DAO, imoveisId: Set<Long>, municipioId: Long): Boolean {
    // Fetches the given ids that are households of the municipality. Because ids is a Set and each
    // id matches at most one row, any shortfall means a foreign or missing household. Example: ids
    // {1, 2, 3} with only 1 and 3 in the municipality fetch 2 rows, 2 != 3, so the result is true.
    val encontrados = dao.queryFactory()
        .select(QCdsDomicilio.cdsDomicilio.id)
        .from(QCdsDomicilio.cdsDomicilio)
        .where(QCdsDomicilio.cdsDomicilio.id.`in`(imoveisId))
        .where(QCdsDomicilio.cdsDomicilio.municipioId.eq(municipioId))
        .fetch()
    return encontrados.size != imoveisId.size
}

/**
 * Re-territorialisation: the new micro-area (two characters), a lotação that exists and is active,
 * and at least one household, all of the caller's municipality.
 */
@Component
class AtualizarImoveisInputValidator(private val dao: DAO) {

    fun validate(input: ReterritorializarInput, municipioId: Long): Validator<ReterritorializarInput> =
        Validator.of(input).apply {
            check(ReterritorializarInput::novaMicroarea, Rules.required)
                .check(ReterritorializarInput::novaMicroarea, Rules.maxLength(MICROAREA_MAX_LENGTH))
                .check(ReterritorializarInput::novaMicroarea, Rules.alfaNumerico)
                .check(ReterritorializarInput::lotacaoId, Rules.required)
                .check(ReterritorializarInput::imoveisId, Rules.required)
                .check(ReterritorializarInput::progressToken, Rules.required)

            val lotacao = dao.find(Lotacao::class.java, input.lotacaoId)
            // A lotação whose ativo is null counts as inactive, since only true passes.
            if (lotacao == null || lotacao.ativo != true) {
                fieldError(ReterritorializarInput::lotacaoId, "Lotação inexistente ou inativa.")
            }
            // An empty set is left to the required check above and skips the query.
            if (input.imoveisId.isNotEmpty() && imoveisForaDoMunicipio(dao, input.imoveisId, municipioId)) {
                fieldError(ReterritorializarInput::imoveisId, "Imóvel inexistente no município.")
            }
        }
}
