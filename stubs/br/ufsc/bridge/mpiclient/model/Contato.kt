// Stand-in for br.ufsc.bridge.mpiclient.model.Contato (the maker's CADSUS/MPI client library, served by no registry).
package br.ufsc.bridge.mpiclient.model

import br.ufsc.bridge.mpiclient.model.dominio.TipoContato

/**
 * A phone number ("+55-48-999998888") or an e-mail, by its type.
 */
class Contato(val value: String?, val tipo: TipoContato?)
