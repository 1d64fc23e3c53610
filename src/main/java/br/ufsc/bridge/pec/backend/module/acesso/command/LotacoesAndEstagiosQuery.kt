/*
 * Looks up the AtorPapel records of professionals, either lotações alone or lotações together with
 * estágios, narrowed by the optional criteria of LotacoesAndEstagiosInput and sorted by the
 * professional's nomeFiltro. execute picks the path. The lotação-only path builds one JPA query
 * and narrows it in applyFiltersLotacao. The combined path builds two native id queries, narrows
 * both the same way in applyFiltersLotacaoAndEstagio, unions them and then loads the matching
 * AtorPapel through JPA. Permission and CBO checks are added as correlated subqueries by generic
 * extension helpers that work on either query kind, and every filter method mutates the query it
 * receives instead of returning a new one.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.backend.common.cbo.CBOS_NIVEL_SUPERIOR
import br.ufsc.bridge.pec.backend.common.cbo.atividadecoletiva.AtividadeColetivaCboMapping
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.acesso.model.LotacoesAndEstagiosInput
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isDigits
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.util.removeHyphens
import br.ufsc.bridge.pec.common.enums.validationenums.FichaCadastroDomiciliarCboValidationEnum
import br.ufsc.bridge.pec.common.enums.validationenums.FichaCadastroIndividualCboValidationEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil
import br.ufsc.bridge.pec.model.perfil.q4.QPerfilRecurso
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaudeEnum
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import com.querydsl.core.support.QueryBase
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.jpa.impl.JPAQuery
import com.querydsl.jpa.sql.JPASQLQuery

import java.util.HashSet

import org.springframework.stereotype.Repository

/**
 * Each call builds fresh queries, so the only state shared between calls is the constant lists in
 * the companion object.
 */
@Repository
class LotacoesAndEstagiosQuery(private val sqlQueryFactory: JPASQLQueryFactory,
                               private val dao: DAO) {

  companion object {
    /**
     * Any one of these resources is enough when canWriteAtendimento is set. The list also contains
     * the single resource of the registro tardio list.
     */
    private val recursosEscritaAtendimento: List<String> = listOf(
      Resources.listaAtendimento.atendimento.uri(),
      Resources.listaAtendimento.escutaInicial.registrar.uri(),
      Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao.uri()
    )
    private val recursoEscritaRegistroTardio: List<String> = listOf(Resources.listaAtendimento.atendimento.uri())
    /**
     * These resources are required together, through getByAllRecursos, rather than as
     * alternatives.
     */
    private val recursosCadastrarCidadaoAldeadoTerritorioIndigena: List<String> = listOf(
      Resources.gestaoCadastro.cidadao.cadastrar.cadastrarCidadaoAldeado.uri(),
      Resources.gestaoCadastro.acompanhamentoTerritorio.territorioIndigena.uri()
    )
    /**
     * MS codes of the TipoUnidadeSaudeEnum entries flagged isAps, computed once and compared with
     * tipoUnidadeSaude.codigoMs.
     */
    private val tipoUnidadeSaudeApsCodigoMs: List<Long> = TipoUnidadeSaudeEnum.values().filter { it.isAps }
      .map(TipoUnidadeSaudeEnum::tipoCoMs)
  }

  fun execute(input: LotacoesAndEstagiosInput): List<AtorPapel> {
    // When possuiAgendaCadastrada is true, the lotação-only path runs even if includeEstagios is
    // set. Agenda configurations are joined only to lotações.
    val query = if (input.includeEstagios && input.possuiAgendaCadastrada != true) {
      executeWithLotacaoAndEstagio(input)
    } else {
      executeWithLotacao(input)
    }
    // Both paths get their ordering and limit here. In the union path this trims the ids gathered
    // from both branches back to maxResults.
    return query
      .orderBy(QProfissional.profissional.nomeFiltro.asc())
      .limit(input.maxResults)
      .fetch()
  }

  private fun executeWithLotacao(input: LotacoesAndEstagiosInput): JPAQuery<AtorPapel> {
    // Lotacao shares its id with AtorPapel, so it is joined on equal ids. The where on tipo
    // LOTACAO keeps only lotação roles despite the left join.
    return dao.queryFactory().selectFrom(QAtorPapel.atorPapel)
      .join(QProfissional.profissional).on(QProfissional.profissional.id.eq(QAtorPapel.atorPapel.owner().id))
      .leftJoin(QLotacao.lotacao).on(QAtorPapel.atorPapel.id.eq(QLotacao.lotacao.id))
      .where(QAtorPapel.atorPapel.tipo.eq(TipoAtorPapel.LOTACAO))
      .also {
        applyFiltersLotacao(input, it)
      }
  }

  private fun executeWithLotacaoAndEstagio(input: LotacoesAndEstagiosInput): JPAQuery<AtorPapel> {
    // Each branch is ordered and limited before the union. For example, with maxResults 50 each
    // branch contributes at most 50 ids, so the union holds at most 100.
    val queryEstagio = sqlQueryFactory.query().select(QEstagio.estagio.estagioId).from(QEstagio.estagio)
      .join(QProfissional.profissional).on(QProfissional.profissional.id.eq(QEstagio.estagio.profissionalId))
      .join(QAtorPapel.atorPapel).on(QAtorPapel.atorPapel.id.eq(QEstagio.estagio.estagioId))
      .orderBy(QProfissional.profissional.nomeFiltro.asc())
      .limit(input.maxResults)
    val queryLotacao = sqlQueryFactory.query().select(QLotacao.lotacao.lotacaoId).from(QLotacao.lotacao)
      .join(QProfissional.profissional).on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissionalId))
      .join(QAtorPapel.atorPapel).on(QAtorPapel.atorPapel.id.eq(QLotacao.lotacao.lotacaoId))
      .orderBy(QProfissional.profissional.nomeFiltro.asc())
      .limit(input.maxResults)

    // The filters must be added before the union is built, because the union embeds both queries.
    applyFiltersLotacaoAndEstagio(input, queryLotacao, queryEstagio)

    // This path is only reached with possuiAgendaCadastrada null or false, so only the "no agenda"
    // case can apply here, and only to the lotação branch.
    input.possuiAgendaCadastrada.notNull { applyPossuiAgendaCadastrada(it, queryLotacao) }

    // Ids of lotações and estágios are combined through a native union and then loaded as AtorPapel
    val atorPapelGeral = QAtorPapel("atorPapelGeral")
    // Alias of the derived table formed by the union. It has no entity type of its own.
    val unionAtorPapel = Expressions.path(Void::class.java, "unionAtorPapel")
    // The union's id column is addressed by its raw SQL name, so this name has to match the column
    // the union exposes.
    val unionAtorPapelId = Expressions.numberPath(Long::class.javaPrimitiveType, unionAtorPapel, "CO_ATOR_PAPEL")

    // union yields SQL UNION, so an id returned by both branches appears once.
    val queryUnion = sqlQueryFactory.query().select(atorPapelGeral.id).from(atorPapelGeral)
      .join(sqlQueryFactory.query().union(queryLotacao, queryEstagio), unionAtorPapel)
      .on(atorPapelGeral.id.eq(unionAtorPapelId))

    // queryUnion.fetch() runs the native union right away and passes its ids as a literal IN list,
    // since JPQL has no UNION. execute then sorts and limits this JPA query.
    return dao.queryFactory().selectFrom(QAtorPapel.atorPapel)
      .join(QProfissional.profissional).on(QProfissional.profissional.id.eq(QAtorPapel.atorPapel.ownerId))
      .where(QAtorPapel.atorPapel.id.`in`(queryUnion.fetch()))
  }

  /**
   * Each clause is added only when its input field is set. An input with every field unset leaves
   * just the tipo LOTACAO restriction.
   */
  private fun applyFiltersLotacao(input: LotacoesAndEstagiosInput, queryLotacao: JPAQuery<AtorPapel>) {
    input.cbo.notNull { queryLotacao.where(QLotacao.lotacao.cbo().id.eq(it)) }
    // semEquipe takes precedence. The equipe id filter is the elvis fallback, used only when the
    // semEquipe branch does not run.
    input.semEquipe.isTrue { queryLotacao.where(QLotacao.lotacao.equipe().id.isNull()) }
      ?: input.equipe.notNull { queryLotacao.where(QLotacao.lotacao.equipe().id.eq(it)) }
    input.unidadeSaude.notNull { queryLotacao.where(QLotacao.lotacao.unidadeSaudeId.eq(it)) }
    // Blank text adds no filter.
    input.query.isNotBlank {
      val query = it.removeHyphens()
      // After hyphens are removed, all-digit text is searched as a CNS or CPF, e.g. "123-456"
      // becomes "123456". Any other text is matched against nomeFiltro using the original string,
      // hyphens included.
      if (query.isDigits) {
        queryLotacao.where(
          QProfissional.profissional.cns.startsWithBetween(query)
            .or(QProfissional.profissional.cpf.startsWithBetween(query))
        )
      } else queryLotacao.where(QProfissional.profissional.nomeFiltro.likeRemoveDiacritics(it))
    }
    input.ativo.isTrue { queryLotacao.where(QAtorPapel.atorPapel.stAtivo.eq(1)) }
    // UnidadeSaude is joined once here because both the APS filter and the municipio filter below
    // reference it.
    if (input.apenasAps || input.municipioId != null) {
      queryLotacao.join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(QLotacao.lotacao.unidadeSaudeId))
    }
    input.apenasAps.isTrue {
      queryLotacao.innerJoin(QTipoUnidadeSaude.tipoUnidadeSaude)
        .on(QUnidadeSaude.unidadeSaude.tipoId.eq(QTipoUnidadeSaude.tipoUnidadeSaude.id))
        .where(QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs.`in`(tipoUnidadeSaudeApsCodigoMs))
    }

    (input.canWriteAtendimento || input.canWriteRegistroTardio).isTrue {
      // When both flags are set, the atendimento resource list is used.
      queryLotacao.getByAnyRecurso(
        if (input.canWriteAtendimento) recursosEscritaAtendimento else recursoEscritaRegistroTardio
      )
    }

    input.canWriteCidadaoTerritorioIndigena.isTrue { queryLotacao.getByAllRecursos(recursosCadastrarCidadaoAldeadoTerritorioIndigena) }

    // An empty or absent exclusion list adds no NOT IN clause.
    input.excludeProfissionaisIds.isNotEmpty {
      queryLotacao.where(QAtorPapel.atorPapel.owner().id.notIn(it))
    }
    // Left joins keep lotações without an equipe. The where then keeps those, or lotações whose
    // equipe type code is neither ESB nor eMulti.
    input.excluirEsbEmulti.isTrue {
      queryLotacao.leftJoin(QEquipe.equipe).on(QLotacao.lotacao.equipe().id.eq(QEquipe.equipe.id))
        .leftJoin(QTipoEquipe.tipoEquipe).on(QTipoEquipe.tipoEquipe.id.eq(QEquipe.equipe.tipoEquipe().id))
        .where(QLotacao.lotacao.equipe().id.isNull().or(
          QTipoEquipe.tipoEquipe.codigoMs.notIn(
            EquipeUtil.getCodigosTipoEquipeEsb(),
            EquipeUtil.getCodigoTipoEquipeEmulti()
          )
        ))
    }
    // An inner join keeps only lotações that have a ConfiguracaoAgenda of type LOTACAO.
    input.possuiAgendaCadastrada.isTrue {
      queryLotacao.join(QConfiguracaoAgenda.configuracaoAgenda)
        .on(QLotacao.lotacao.lotacaoId.eq(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada))
        .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgendaId.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id))
    } ?: input.possuiAgendaCadastrada.isFalse {
      // This is an anti-join. The type condition sits in ON, so configurations of other types do
      // not remove a lotação, and a null id marks lotações without any lotação agenda.
      queryLotacao.leftJoin(QConfiguracaoAgenda.configuracaoAgenda).on(
        QLotacao.lotacao.lotacaoId.eq(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada)
          .and(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgendaId.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id))
      ).where(QConfiguracaoAgenda.configuracaoAgenda.id.isNull())
    }
    // This relies on the UnidadeSaude join added above when municipioId is set. The id is compared
    // with the localidade id.
    input.municipioId.notNull {
      queryLotacao.join(QLocalidade.localidade)
        .on(QUnidadeSaude.unidadeSaude.localidadeId.eq(QLocalidade.localidade.id))
        .where(QLocalidade.localidade.id.eq(it))
    }
    // The CBO restriction comes from the permission flags and is applied with no estágio query.
    queryLotacao.getAllByCbos(input)
  }

  /**
   * Mirrors the lotação filters on the two native id queries, adding each clause to both branches.
   * Raw id columns such as cboId and equipeId replace entity paths.
   */
  private fun applyFiltersLotacaoAndEstagio(
    input: LotacoesAndEstagiosInput,
    queryLotacao: JPASQLQuery<Long>,
    queryEstagio: JPASQLQuery<Long>
  ) {
    input.cbo.notNull {
      queryLotacao.where(QLotacao.lotacao.cboId.eq(it))
      queryEstagio.where(QEstagio.estagio.cboId.eq(it))
    }
    // semEquipe again takes precedence over equipe on both branches.
    input.semEquipe.isTrue {
      queryLotacao.where(QLotacao.lotacao.equipeId.isNull())
      queryEstagio.where(QEstagio.estagio.equipeId.isNull())
    } ?: input.equipe.notNull {
      queryLotacao.where(QLotacao.lotacao.equipeId.eq(it))
      queryEstagio.where(QEstagio.estagio.equipeId.eq(it))
    }
    input.unidadeSaude.notNull {
      queryLotacao.where(QLotacao.lotacao.unidadeSaudeId.eq(it))
      queryEstagio.where(QEstagio.estagio.unidadeSaudeId.eq(it))
    }
    input.query.isNotBlank {
      val query = it.removeHyphens()
      if (query.isDigits) {
        queryLotacao.where(
          QProfissional.profissional.cns.startsWithBetween(query)
            .or(QProfissional.profissional.cpf.startsWithBetween(query))
        )
        queryEstagio.where(
          QProfissional.profissional.cns.startsWithBetween(query)
            .or(QProfissional.profissional.cpf.startsWithBetween(query))
        )
      } else {
        queryLotacao.where(QProfissional.profissional.nomeFiltro.likeRemoveDiacritics(it))
        queryEstagio.where(QProfissional.profissional.nomeFiltro.likeRemoveDiacritics(it))
      }
    }
    input.ativo.isTrue {
      queryLotacao.where(QAtorPapel.atorPapel.stAtivo.eq(1))
      queryEstagio.where(QAtorPapel.atorPapel.stAtivo.eq(1))
    }
    // UnidadeSaude is joined once per branch, before the APS and municipio joins that reference
    // it.
    if (input.apenasAps || input.municipioId != null) {
      queryLotacao.join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(QLotacao.lotacao.unidadeSaudeId))
      queryEstagio.join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(QEstagio.estagio.unidadeSaudeId))
    }
    input.apenasAps.isTrue {
      queryLotacao.join(QTipoUnidadeSaude.tipoUnidadeSaude)
        .on(QUnidadeSaude.unidadeSaude.tipoId.eq(QTipoUnidadeSaude.tipoUnidadeSaude.id))
        .where(QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs.`in`(tipoUnidadeSaudeApsCodigoMs))
      queryEstagio.join(QTipoUnidadeSaude.tipoUnidadeSaude)
        .on(QUnidadeSaude.unidadeSaude.tipoId.eq(QTipoUnidadeSaude.tipoUnidadeSaude.id))
        .where(QTipoUnidadeSaude.tipoUnidadeSaude.codigoMs.`in`(tipoUnidadeSaudeApsCodigoMs))
    }

    // Same precedence as the lotação-only path: the atendimento list wins when both flags are set.
    input.canWriteAtendimento.isTrue {
      queryLotacao.getByAnyRecurso(recursosEscritaAtendimento)
      queryEstagio.getByAnyRecurso(recursosEscritaAtendimento)
    } ?: input.canWriteRegistroTardio.isTrue {
      queryLotacao.getByAnyRecurso(recursoEscritaRegistroTardio)
      queryEstagio.getByAnyRecurso(recursoEscritaRegistroTardio)
    }

    input.excludeProfissionaisIds.isNotEmpty {
      queryLotacao.where(QAtorPapel.atorPapel.ownerId.notIn(it))
      queryEstagio.where(QAtorPapel.atorPapel.ownerId.notIn(it))
    }

    input.canWriteCidadaoTerritorioIndigena.isTrue {
      queryLotacao.getByAllRecursos(recursosCadastrarCidadaoAldeadoTerritorioIndigena)
      queryEstagio.getByAllRecursos(recursosCadastrarCidadaoAldeadoTerritorioIndigena)
    }
    // The estágio query is passed along, so the same CBO set restricts both branches.
    queryLotacao.getAllByCbos(input, queryEstagio)
    // This join must follow the UnidadeSaude join added above, since its ON clause uses that
    // table.
    input.municipioId.notNull {
      queryLotacao.join(QLocalidade.localidade)
        .on(QUnidadeSaude.unidadeSaude.localidadeId.eq(QLocalidade.localidade.id))
        .where(QLocalidade.localidade.id.eq(it))
      queryEstagio.join(QLocalidade.localidade)
        .on(QUnidadeSaude.unidadeSaude.localidadeId.eq(QLocalidade.localidade.id))
        .where(QLocalidade.localidade.id.eq(it))
    }
  }

  /**
   * Called only for the lotação branch of the union. True requires a lotação-type
   * ConfiguracaoAgenda. False keeps lotações with none, using a left join whose type condition
   * stays in ON.
   */
  private fun applyPossuiAgendaCadastrada(possuiAgendaCadastrada: Boolean, query: JPASQLQuery<Long>) {
    possuiAgendaCadastrada.isTrue {
      query.join(QConfiguracaoAgenda.configuracaoAgenda)
        .on(QLotacao.lotacao.id.eq(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada))
        .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id))
    } ?: possuiAgendaCadastrada.isFalse {
      query.leftJoin(QConfiguracaoAgenda.configuracaoAgenda).on(
        QLotacao.lotacao.id.eq(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada)
          .and(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.id))
      ).where(QConfiguracaoAgenda.configuracaoAgenda.id.isNull())
    }
  }

  /**
   * Adds a correlated EXISTS on the outer QAtorPapel.atorPapel alias. The role passes if any of
   * its perfis grants at least one of the listed resources.
   */
  private fun <Q : QueryBase<Q>> Q.getByAnyRecurso(recursos: List<String>) {
    this.where(
      dao.queryFactory()
        .from(QAtorPapelPerfil.atorPapelPerfil)
        .innerJoin(QPerfilRecurso.perfilRecurso)
        .on(QPerfilRecurso.perfilRecurso.perfilId.eq(QAtorPapelPerfil.atorPapelPerfil.perfilId))
        .where(QAtorPapelPerfil.atorPapelPerfil.atorPapelId.eq(QAtorPapel.atorPapel.id))
        .where(QPerfilRecurso.perfilRecurso.recurso.`in`(recursos))
        .exists()
    )
  }

  /**
   * Counts the distinct listed resources granted through the role's perfis and requires that count
   * to equal the list size. For example, with two resources a role granting only one gets count 1
   * and is excluded. A resource granted by two perfis still counts once.
   */
  private fun <Q : QueryBase<Q>> Q.getByAllRecursos(recursos: List<String>) {
    this.where(
      dao.queryFactory()
        .select(QPerfilRecurso.perfilRecurso.recurso.countDistinct())
        .from(QAtorPapelPerfil.atorPapelPerfil)
        .innerJoin(QPerfilRecurso.perfilRecurso)
        .on(QPerfilRecurso.perfilRecurso.perfilId.eq(QAtorPapelPerfil.atorPapelPerfil.perfilId))
        .where(QAtorPapelPerfil.atorPapelPerfil.atorPapelId.eq(QAtorPapel.atorPapel.id))
        .where(QPerfilRecurso.perfilRecurso.recurso.`in`(recursos))
        .eq(recursos.size.toLong())
    )
  }

  /**
   * Builds one CBO set as the intersection of the sets named by the set flags. For example,
   * nivelSuperior plus canWriteCadastroIndividual keeps only the superior-level CBOs that are also
   * valid for the individual registration form.
   */
  private fun <Q : QueryBase<Q>> Q.getAllByCbos(
    input: LotacoesAndEstagiosInput,
    queryEstagio: Q? = null
  ) {
    val cbos = HashSet<String>()
    input.nivelSuperior.isTrue { intersectCbos(cbos, CBOS_NIVEL_SUPERIOR) }
    input.canWriteCadastroDomiciliar.isTrue { intersectCbos(cbos, FichaCadastroDomiciliarCboValidationEnum.LATEST.values) }
    input.canWriteCadastroIndividual.isTrue { intersectCbos(cbos, FichaCadastroIndividualCboValidationEnum.LATEST.values) }
    input.canWriteAtividadeColetiva.isTrue { intersectCbos(cbos, AtividadeColetivaCboMapping.LATEST.values) }
    // An empty set, whether because no flag is set or because the intersection came out empty,
    // adds no CBO restriction.
    cbos.isNotEmpty().isTrue {
      this.where(dao.queryFactory()
        .from(QCbo.cbo)
        .where(QCbo.cbo.id.eq(QLotacao.lotacao.cboId))
        .where(QCbo.cbo.cbo2002.`in`(cbos))
        .exists())
      // queryEstagio is null in the lotação-only path, so only the lotação condition is added
      // there.
      queryEstagio?.where(dao.queryFactory()
        .from(QCbo.cbo)
        .where(QCbo.cbo.id.eq(QEstagio.estagio.cboId))
        .where(QCbo.cbo.cbo2002.`in`(cbos))
        .exists())
    }
  }

  // The first set of CBOs is taken as is; each following one narrows it down
  private fun intersectCbos(cbos: MutableSet<String>, cbosToIntersect: Set<String>) {
    // If an earlier intersection has already emptied the set, the next call sees it as empty and
    // refills it with its own CBOs instead of intersecting.
    if (cbos.isEmpty()) cbos.addAll(cbosToIntersect) else cbos.retainAll(cbosToIntersect)
  }
}
