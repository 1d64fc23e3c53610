/*
 * Holds one registry citizen after conversion, so each field can be compared with the matching
 * field of the local citizen.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.model

import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.common.Nacionalidade
import br.ufsc.bridge.pec.model.common.RacaCor
import br.ufsc.bridge.pec.model.endereco.Endereco
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.enums.Sexo

import java.time.LocalDate

/**
 * A citizen as the national registry (CADSUS) holds it, in the program's own terms; compared field
 * by field with the local [Cidadao] when synchronizing.
 */
class CidadaoCadsus {
    /**
     * Every scalar field starts null, and PecFormFieldComparer never lets a null or blank registry
     * value replace a local one, so anything the converter leaves unset keeps the local data.
     */
    var nome: String? = null
    var nomeSocial: String? = null
    var nomeMae: String? = null
    var nomePai: String? = null
    var dataNascimento: LocalDate? = null
    var sexo: Sexo? = null
    var racaCor: RacaCor? = null
    /**
     * Entity-typed fields such as this one are compared by their getId result when the type has a
     * public getId.
     */
    var etnia: Etnia? = null
    var cns: String? = null
    var cpf: String? = null
    var numeroPisPasep: String? = null
    var email: String? = null
    /**
     * Phone lists default to empty rather than null, so readers need no null check.
     */
    var telefoneCelular: List<String> = emptyList()
    var telefoneContato: List<String> = emptyList()
    var telefoneResidencial: List<String> = emptyList()
    var endereco: Endereco? = null
    var paisResidencia: Pais? = null
    var municipioResidenciaExterior: String? = null
    var nacionalidade: Nacionalidade? = null
    var paisNascimento: Pais? = null
    var municipioNascimento: Localidade? = null
    var dataEntradaBrasil: LocalDate? = null
    var portariaNaturalizacao: String? = null
    var dataNaturalizacao: LocalDate? = null
    var obito: Boolean? = null
    var dataObito: LocalDate? = null
}
