/*
 * Validates a save of service links using one database query. It loads the id, type code and
 * municipality of the reference and of every linked unit. It then checks each unit against the
 * allowed types and the access's municipality, collecting every error instead of stopping at the
 * first.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator

import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.SalvarVinculacaoServicoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude.tipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * The reference must be a unit of a reference type; each linked unit must be of a linked type and lie in the
 * municipality of the access.
 */
@Component
class SalvarVinculacaoServicoInputValidator(private val dao: DAO) {

    fun validate(input: SalvarVinculacaoServicoInput, localidadeId: Long): Validator<SalvarVinculacaoServicoInput> {
        val errors = Validator.of(input)
            .check(SalvarVinculacaoServicoInput::referenciaId, Rules.required)

        // The reference is fetched together with the linked units. The left join keeps units that
        // have no type, which then fail the type check instead of vanishing. Ids not found in the
        // database are simply absent from the map.
        val ids = input.vinculacoesId + input.referenciaId
        val unidades = dao.queryFactory()
            .select(unidadeSaude.id, tipoUnidadeSaude.codigoMs, unidadeSaude.endereco().municipio().id)
            .from(unidadeSaude)
            .leftJoin(unidadeSaude.tipo(), tipoUnidadeSaude)
            .where(unidadeSaude.id.`in`(ids))
            .fetch()
            .associateBy { it.get(unidadeSaude.id) }

        val tipoReferencia = unidades[input.referenciaId]?.get(tipoUnidadeSaude.codigoMs)
        // An unknown reference, or one without a type, gets the same error as a reference of a
        // disallowed type.
        if (tipoReferencia == null || VinculacaoServicoValidationUtils.isTipoUnidadeSaudeReferenciaNotAllowed(tipoReferencia)) {
            errors.fieldError(SalvarVinculacaoServicoInput::referenciaId, MSG_ERRO_TIPO_ESTABELECIMENTO_INVALIDO)
        }

        input.vinculacoesId.forEach { id ->
            val vinculado = unidades[id]
            val tipo = vinculado?.get(tipoUnidadeSaude.codigoMs)
            // Type errors take precedence over location: a linked unit of a wrong type is never
            // checked for municipality. Example: with localidadeId 10, a unit of an allowed type
            // in municipality 20 gets the IBGE error, while an id missing from the map gets the
            // type error.
            if (tipo == null || VinculacaoServicoValidationUtils.isTipoUnidadeSaudeVinculadoNotAllowed(tipo)) {
                errors.fieldError(SalvarVinculacaoServicoInput::vinculacoesId, MSG_ERRO_TIPO_ESTABELECIMENTO_INVALIDO)
            } else if (vinculado.get(unidadeSaude.endereco().municipio().id) != localidadeId) {
                errors.fieldError(SalvarVinculacaoServicoInput::vinculacoesId, MSG_ERRO_IBGE_ESTABELECIMENTO_INVALIDO)
            }
        }
        // Each failing linked id adds its own error on vinculacoesId, and the validator is
        // returned for the caller to act on.
        return errors
    }
}
