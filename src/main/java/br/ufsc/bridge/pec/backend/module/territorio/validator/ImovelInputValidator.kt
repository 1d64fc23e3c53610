/*
 * Validates a household's create or edit input against the caller's municipality. validate first
 * runs the field rules, then loads the stored household when an id is present. It then picks the
 * address branch by tipoEndereco and, for a long-stay institution, nests the responsável técnico
 * check under instituicaoPermanencia. A street address's errors land in a sub-form under endereco,
 * so each message stays attached to its nested field.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.territorio.model.ImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.model.InstituicaoPermanenciaInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.territorio.CdsDomicilio
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * A household's registration: its team and kind, the address of its kind (a street one needs CEP,
 * municipality, street and number or "sem número"; a village one is checked by
 * EnderecoIndigenaTerritorioInputValidator), the technical responsible of a long-stay institution,
 * and, when editing, a household of the caller's municipality.
 */
@Component
class ImovelInputValidator(
    private val dao: DAO,
    private val enderecoIndigenaValidator: EnderecoIndigenaTerritorioInputValidator,
    private val responsavelTecnicoValidator: ResponsavelTecnicoInputValidator,
) {

    fun validate(input: ImovelInput, municipioId: Long): Validator<ImovelInput> =
        Validator.of(input).apply {
            check(ImovelInput::cnes, Rules.required)
                .check(ImovelInput::cnes, Rules.maxLength(7))
                .check(ImovelInput::ine, Rules.maxLength(10))
                .check(ImovelInput::microarea, Rules.maxLength(MICROAREA_MAX_LENGTH))
                .check(ImovelInput::tipoImovel, Rules.required)
                .check(ImovelInput::tipoEndereco, Rules.required)

            // An id marks an edit: the stored household must exist and belong to municipioId.
            // Without an id, nothing is loaded.
            input.id.notNull { id ->
                val imovel = dao.find(CdsDomicilio::class.java, id)
                if (imovel == null || imovel.municipioId != municipioId) {
                    fieldError(ImovelInput::id, "Imóvel inexistente no município.")
                }
            }

            // Every type other than LOGRADOURO, null included, takes the village branch and
            // requires enderecoIndigena.
            if (input.tipoEndereco == TipoEnderecoEnum.LOGRADOURO) {
                check(ImovelInput::endereco, Rules.required)
                input.endereco.notNull { endereco ->
                    val erros = formError(ImovelInput::endereco)
                    if (endereco.cep.isNullOrBlank()) erros.fieldError(endereco::cep, "Preenchimento obrigatório.")
                    // The whole CEP must be eight digits, so "88040900" passes and "88040-900"
                    // does not. A blank but non-null CEP gets both this message and the required
                    // one.
                    if (endereco.cep != null && !endereco.cep.matches(Regex("\\d{8}"))) erros.fieldError(endereco::cep, "CEP inválido.")
                    if (endereco.municipioId == null) erros.fieldError(endereco::municipioId, "Preenchimento obrigatório.")
                    if (endereco.logradouro.isNullOrBlank()) erros.fieldError(endereco::logradouro, "Preenchimento obrigatório.")
                    // The number may be left out only when semNumero is true; null counts as
                    // false.
                    if (endereco.semNumero != true && endereco.numero.isNullOrBlank()) {
                        erros.fieldError(endereco::numero, "Preenchimento obrigatório.")
                    }
                }
            } else {
                check(ImovelInput::enderecoIndigena, Rules.required)
                input.enderecoIndigena.notNull { formError(ImovelInput::enderecoIndigena, enderecoIndigenaValidator.validate(it)) }
            }

            input.instituicaoPermanencia.notNull { instituicao ->
                formError(ImovelInput::instituicaoPermanencia, Validator.of(instituicao).apply {
                    formError(InstituicaoPermanenciaInput::responsavelTecnico, responsavelTecnicoValidator.validate(instituicao.responsavelTecnico))
                })
            }
        }
}
