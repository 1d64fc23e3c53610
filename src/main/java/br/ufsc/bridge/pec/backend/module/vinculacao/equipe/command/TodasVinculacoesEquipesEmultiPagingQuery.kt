/*
 * Lists links between eMulti teams and the teams bound to them in one municipality, grouped by
 * eMulti team and then by the linked team's health unit. The database query returns one flat row
 * per link. The rows are regrouped in memory into one DTO per eMulti team, and the resulting list
 * is paged in memory.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command

import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.model.TodasVinculacoesEquipeDto
import br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.model.VinculacaoEquipePorEstabelecimentoDto
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.TodasVinculacoesEquipesInput
import br.ufsc.bridge.pec.backend.module.vinculacaoequipes.model.VinculacoesEquipesQueryDto
import br.ufsc.bridge.pec.backend.util.newPage
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class TodasVinculacoesEquipesEmultiPagingQuery(
    private val dao: DAO,
) {

    /**
     * QEquipe and QTipoEquipe are each joined twice, so named aliases keep the principal side and
     * the linked side apart in the SQL.
     */
    private val equipePrincipal = QEquipe("equipePrincipal")
    private val equipeVinculada = QEquipe("equipeVinculada")
    private val tipoEquipePrincipal = QTipoEquipe("tipoEquipePrincipal")
    private val tipoEquipeVinculada = QTipoEquipe("tipoEquipeVinculada")

    fun execute(input: TodasVinculacoesEquipesInput, localidadeId: Long): Page<TodasVinculacoesEquipeDto> {
        val selectExpression = select(VinculacoesEquipesQueryDto::class) {
            bind(QVinculacaoEquipes.vinculacaoEquipes.equipePrincipal(), VinculacoesEquipesQueryDto::equipeEmulti)
            bind(QVinculacaoEquipes.vinculacaoEquipes.equipeVinculada(), VinculacoesEquipesQueryDto::equipeVinculada)
            bind(QUnidadeSaude.unidadeSaude, VinculacoesEquipesQueryDto::estabelecimentoVinculada)
        }
        // Joins each link to both teams, the linked team's health unit and the principal team's
        // type. It keeps only links whose principal team has the eMulti type code and whose linked
        // team's unit address lies in the municipality localidadeId.
        val query = dao.queryFactory().select(selectExpression)
            .from(QVinculacaoEquipes.vinculacaoEquipes)
            .join(equipePrincipal).on(equipePrincipal.id.eq(QVinculacaoEquipes.vinculacaoEquipes.equipePrincipal().id))
            .join(equipeVinculada).on(equipeVinculada.id.eq(QVinculacaoEquipes.vinculacaoEquipes.equipeVinculada().id))
            .join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(equipeVinculada.unidadeSaude().id))
            .join(tipoEquipePrincipal).on(tipoEquipePrincipal.id.eq(equipePrincipal.tipoEquipe().id))
            .where(tipoEquipePrincipal.codigoMs.eq(EquipeUtil.getCodigoTipoEquipeEmulti()))
            .where(QUnidadeSaude.unidadeSaude.endereco().municipio().id.eq(localidadeId))

        // The linked team's type is joined only inside this block because only the search filter
        // uses it. A match on the name or type name of either team, or on either team's INE, keeps
        // the row, with diacritics removed before comparison.
        input.query.notBlank { search ->
            query.join(tipoEquipeVinculada).on(tipoEquipeVinculada.id.eq(equipeVinculada.tipoEquipe().id))
                .where(
                    equipePrincipal.nomeFiltro.likeRemoveDiacritics(search)
                        .or(tipoEquipePrincipal.nomeFiltro.likeRemoveDiacritics(search))
                        .or(equipePrincipal.ine.likeRemoveDiacritics(search))
                        .or(equipeVinculada.nomeFiltro.likeRemoveDiacritics(search))
                        .or(tipoEquipeVinculada.nomeFiltro.likeRemoveDiacritics(search))
                        .or(equipeVinculada.ine.likeRemoveDiacritics(search))
                )
        }

        // Grouping happens after every matching row has been fetched. For example, three rows for
        // INE A, two of them at unit X and one at unit Y, give one DTO for A with two unit
        // entries: X with two teams and Y with one. Kotlin's groupBy keeps the order in which keys
        // first appear.
        val result = query.fetch().groupBy { it.equipeEmulti.ine }
            .map { (_, vinculacoes) ->
                val equipe = vinculacoes[0].equipeEmulti
                val porEstabelecimento = vinculacoes.groupBy { it.estabelecimentoVinculada }
                    .map { (estabelecimento, equipes) ->
                        VinculacaoEquipePorEstabelecimentoDto(
                            estabelecimento,
                            equipes.map { it.equipeVinculada },
                        )
                    }
                TodasVinculacoesEquipeDto(
                    equipe,
                    porEstabelecimento,
                )
            }

        // The paging parameters are applied to the already grouped list, so each page counts
        // eMulti teams rather than database rows.
        return result.newPage(input.pageParams)
    }

}
