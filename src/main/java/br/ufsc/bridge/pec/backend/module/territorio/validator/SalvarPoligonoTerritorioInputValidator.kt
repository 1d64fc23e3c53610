/*
 * Validates a request to save a territory polygon against the caller's session access, collecting
 * errors on one Validator that is returned. Plain field rules run first, then a rule that ties
 * visibility to the session's team. When id is set, visibility checks go to the editing validator;
 * on creation, a visibility is only required. The GeoJSON content is parsed last, and a parse
 * failure becomes a field error instead of an exception.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.geojson.validator.GeoJsonFeatureCollectionValidator
import br.ufsc.bridge.pec.backend.module.geojson.validator.InvalidGeoJsonException
import br.ufsc.bridge.pec.backend.module.territorio.model.SalvarPoligonoTerritorioInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.territorio.TipoVisibilidadePoligonoEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

private const val MAX_TEXT_LENGTH = 255

private const val MAX_GEO_JSON_LENGTH = 5_000_000

private const val MSG_ERRO_SEM_EQUIPE =
    "Não é possível usar a visibilidade EQUIPE quando o acesso não possui equipe."

@Component
class SalvarPoligonoTerritorioInputValidator(
    private val visibilidadeValidator: VisibilidadePoligonoTerritorioValidator,
    private val geoJsonValidator: GeoJsonFeatureCollectionValidator,
) {
    fun validate(
        input: SalvarPoligonoTerritorioInput,
        acesso: AcessoSessaoDto,
    ): Validator<SalvarPoligonoTerritorioInput> =
        Validator.of(input).apply {
            check(SalvarPoligonoTerritorioInput::nome, Rules.required)
                .check(SalvarPoligonoTerritorioInput::nome, Rules.maxLength(255))
                .check(SalvarPoligonoTerritorioInput::descricao, Rules.required)
                .check(SalvarPoligonoTerritorioInput::descricao, Rules.maxLength(255))
                .check(SalvarPoligonoTerritorioInput::geoJson, Rules.required)
                .check(SalvarPoligonoTerritorioInput::geoJson, Rules.maxLength(5000000))
                .check(SalvarPoligonoTerritorioInput::categoriaId, Rules.required)

            // A session without equipeId cannot choose team visibility. This check runs whether id
            // is set or not, so an edit can get this error on top of any the editing validator
            // adds.
            if (input.visibilidade == TipoVisibilidadePoligonoEnum.EQUIPE && acesso.equipeId == null) {
                fieldError(
                    SalvarPoligonoTerritorioInput::visibilidade,
                    MSG_ERRO_SEM_EQUIPE,
                )
            }

            if (input.id != null) {
                // Passing this lets the editing rules add their errors to the same result.
                // input.id is smart-cast to non-null inside this branch.
                visibilidadeValidator.validateEditar(input.id, acesso, this)
            } else {
                check(SalvarPoligonoTerritorioInput::visibilidade, Rules.required)
            }

            // The parse runs only if the earlier geoJson rules passed. For example, a blank value
            // or one of 5,000,001 characters never reaches the parser and gets only its required
            // or length error.
            if (isValid(SalvarPoligonoTerritorioInput::geoJson)) {
                try {
                    geoJsonValidator.validate(input.geoJson, true)
                } catch (exception: InvalidGeoJsonException) {
                    // The exception's message becomes the error text, with a generic message used
                    // when that message is null.
                    fieldError(
                        SalvarPoligonoTerritorioInput::geoJson,
                        exception.message ?: "GeoJSON inválido.",
                    )
                }
            }
        }
}
