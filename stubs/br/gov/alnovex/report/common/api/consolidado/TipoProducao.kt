// Stand-in for br.gov.alnovex.report.common.api.consolidado.TipoProducao (the maker's report library, served by no registry).
package br.gov.alnovex.report.common.api.consolidado

/**
 * Whose production a management-report row counts: the logged-in professional's or the team's.
 */
enum class TipoProducao(val descricao: String) {
    MINHAS_PRODUCOES("Minhas produções"),
    MINHA_EQUIPE("Produções da minha equipe"),
}
