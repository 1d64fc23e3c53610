/*
 * Maps one beneficiary entry from the import JSON; only NO_PESSOA is marked required, while
 * NU_CPF, NU_NIS and the CNS list default to null when absent.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

import com.fasterxml.jackson.annotation.JsonProperty

data class JsonBeneficiarioBolsaFamiliaDto(
    @JsonProperty(value = "NO_PESSOA", required = true)
    val nome: String,
    @JsonProperty("NU_CPF")
    val cpf: String? = null,
    @JsonProperty("NU_NIS")
    val nis: String? = null,
    @JsonProperty("CNS")
    val cns: List<String>? = null,
)
