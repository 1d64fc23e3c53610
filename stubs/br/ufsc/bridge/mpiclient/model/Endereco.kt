// Stand-in for br.ufsc.bridge.mpiclient.model.Endereco (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

import br.ufsc.bridge.mpiclient.model.dominio.Pais
import br.ufsc.bridge.mpiclient.model.dominio.TipoLogradouro
import br.ufsc.bridge.mpiclient.model.dominio.UF

/**
 * An address. Abroad, codigoMunicipio holds the place's name.
 */
class Endereco {
    var pais: Pais? = null
    var uf: UF? = null
    var codigoMunicipio: String? = null
    var cep: String? = null
    var tipoLogradouro: TipoLogradouro? = null
    var logradouro: String? = null
    var numero: String? = null
    var complemento: String? = null
    var bairro: String? = null
}
