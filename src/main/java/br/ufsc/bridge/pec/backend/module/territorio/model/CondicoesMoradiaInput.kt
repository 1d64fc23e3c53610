package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoAbastecimentoAguaEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoAcessoDomicilioEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoDestinoLixoEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoDomicilioEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoEscoamentoSanitarioEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoLocalizacaoEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoMaterialParedeEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoOrigemEnergiaEletricaEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoPosseTerraEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoSituacaoMoradiaEnum
import br.ufsc.bridge.pec.backend.module.territorio.model.enum_.TipoTratamentoAguaEnum

/**
 * The housing conditions of a household; each one left null is not set (or, as a filter, not
 * applied).
 */
data class CondicoesMoradiaInput(
    val tipoAbastecimentoAgua: TipoAbastecimentoAguaEnum? = null,
    val tipoAcessoDomicilio: TipoAcessoDomicilioEnum? = null,
    val tipoDestinoLixo: TipoDestinoLixoEnum? = null,
    val tipoDomicilio: TipoDomicilioEnum? = null,
    val tipoEscoamentoSanitario: TipoEscoamentoSanitarioEnum? = null,
    val tipoLocalizacao: TipoLocalizacaoEnum? = null,
    val tipoMaterialParede: TipoMaterialParedeEnum? = null,
    val tipoPosseTerra: TipoPosseTerraEnum? = null,
    val tipoSituacaoMoradia: TipoSituacaoMoradiaEnum? = null,
    val tipoTratamentoAgua: TipoTratamentoAguaEnum? = null,
    val isEnergiaEletricaDisponivel: Boolean? = null,
    val tipoOrigemEnergiaEletrica: TipoOrigemEnergiaEletricaEnum? = null,
)
