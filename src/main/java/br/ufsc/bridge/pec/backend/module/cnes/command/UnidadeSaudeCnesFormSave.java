/*
 * Saves one health unit from a CNES import form. It creates a new UnidadeSaude or loads the
 * existing one, copies the name, identifiers, address and contacts onto it, and persists it. It
 * then syncs the unit's complexity links and, when needed, its service-type links. A reset runs
 * only for an existing CEO unit whose CNES is not yet flagged as reset in the cache, and only when
 * the import version is at least 3.0. The reset deletes the service-type links that are not in the
 * form and swaps the profiles of the unit's lotações for default ones. The CnesCacheUnidades
 * passed in supplies the previous subtype and reset state for each CNES.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import static br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo;
import static br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao;
import static br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil.atorPapelPerfil;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeComplexidade.rlUnidadeSaudeComplexidade;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeTipoServico.rlUnidadeSaudeTipoServico;

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheUnidades;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.UnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.util.CnesUtil;
import br.ufsc.bridge.pec.backend.module.perfil.command.PerfisPadraoByCodigoCboQuery;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.UF;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil;
import br.ufsc.bridge.pec.model.perfil.GrupoPerfilPadrao;
import br.ufsc.bridge.pec.model.perfil.Perfil;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;
import br.ufsc.bridge.pec.model.unidadesaude.Complexidade;
import br.ufsc.bridge.pec.model.unidadesaude.RlUnidadeSaudeComplexidade;
import br.ufsc.bridge.pec.model.unidadesaude.RlUnidadeSaudeTipoServico;
import br.ufsc.bridge.pec.model.unidadesaude.SubtipoUnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import com.querydsl.core.Tuple;
import com.querydsl.jpa.impl.JPADeleteClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UnidadeSaudeCnesFormSave {

    @Autowired
    private DAO dao;
    @Autowired
    private PerfisPadraoByCodigoCboQuery perfisPadraoByCodigoCboQuery;

    /**
     * Minimum import version, compared through CnesUtil.isVersionGreaterOrEqual, that allows the
     * reset flag to be set and the forced reset to run.
     */
    private final String VERSAO_CNES_TO_RESET = "3.0";

    public UnidadeSaude execute(UnidadeSaudeCnesFormDto form, CnesCacheUnidades cnesCacheUnidades, String versao) {
        boolean canReset = CnesUtil.isVersionGreaterOrEqual(versao, VERSAO_CNES_TO_RESET);
        // Evaluated from the cache before any change is made. It is true only for units of type
        // CEO whose CNES is not already marked as reset.
        boolean needReset = needReset(cnesCacheUnidades, form);
        boolean isNew = false;
        UnidadeSaude unidadeSaude;
        // A form with an id updates the stored unit. A form without an id builds a new entity, and
        // isNew drives the subtype, reset and service-type branches below.
        if (form.getId() != null) {
            unidadeSaude = dao.safeFind(UnidadeSaude.class, form.getId());
        } else {
            isNew = true;
            unidadeSaude = new UnidadeSaude();
        }

        unidadeSaude.setNome(ConverterStringUtils.titleCase(form.getNome()));
        unidadeSaude.setCnes(form.getCnes());
        unidadeSaude.setCnpj(form.getCnpj());
        unidadeSaude.setAtivo(true);

        // The type, municipality and UF are only replaced when the form carries an id, so a null
        // id keeps the value already stored on an existing unit.
        if (form.getTipoUnidadeId() != null) {
            unidadeSaude.setTipo(dao.getReference(TipoUnidadeSaude.class, form.getTipoUnidadeId()));
        }

        CnesCacheUnidades.CnesCacheUnidade cacheUnidade = cnesCacheUnidades.getUnidades().get(form.getCnes());
        // The subtype is written for new units, or when the cached subtype for this CNES differs
        // from the form's. For example, cached 5 and form 7 sets 7, and cached 5 with a null form
        // value clears it. With no cache entry, an existing unit keeps its subtype.
        if (isNew || (cacheUnidade != null && !Objects.equals(form.getSubtipoUnidadeId(), cacheUnidade.getSubtipoId()))) {
            unidadeSaude.setSubtipo(form.getSubtipoUnidadeId() != null ? dao.getReference(SubtipoUnidadeSaude.class, form.getSubtipoUnidadeId()) : null);
        }

        unidadeSaude.getEndereco().setBairro(form.getEnderecoBairro());
        unidadeSaude.getEndereco().setCep(form.getEnderecoCep());
        unidadeSaude.getEndereco().setComplemento(form.getEnderecoComplemento());
        // The raw number is still stored below. The flag is true only for the exact text "S/N".
        unidadeSaude.getEndereco().setSemNumero("S/N".equals(form.getEnderecoNumero()));
        unidadeSaude.getEndereco().setPontoReferencia(form.getEnderecoPontoReferencia());
        unidadeSaude.getEndereco().setLogradouro(form.getEnderecoLogradouro());
        unidadeSaude.getEndereco().setNumero(form.getEnderecoNumero());
        if (form.getEnderecoMunicipioId() != null) {
            unidadeSaude.getEndereco().setMunicipio(dao.getReference(Localidade.class, form.getEnderecoMunicipioId()));
        }
        if (form.getEnderecoUfId() != null) {
            unidadeSaude.getEndereco().setUf(dao.getReference(UF.class, form.getEnderecoUfId()));
        }

        unidadeSaude.setEmail(form.getEmail());
        unidadeSaude.setTelefone1(form.getTelefone1());
        unidadeSaude.setTelefone2(form.getTelefone2());
        unidadeSaude.setFax(form.getFax());
        // The form's flag is the default. The branches below can only raise it to true.
        unidadeSaude.setIsReseted(form.getIsReseted());

        // With an existing unit, needReset and canReset, links and profiles are removed and the
        // flag is set. A new unit under a version of at least 3.0 only gets the flag, since it has
        // nothing to remove. Any other case, such as version 2.x, keeps the form's value and
        // removes nothing.
        if(!isNew && needReset && canReset) {
            handleForcedReset(unidadeSaude, form);
            unidadeSaude.setIsReseted(true);
        } else if (isNew && canReset){
            unidadeSaude.setIsReseted(true);
        }



        // The unit is persisted before the link handling, because the new complexity and
        // service-type rows reference it and addTiposServico queries by its id.
        dao.persist(unidadeSaude);
        handleRlComplexidade(form, unidadeSaude);

        // This does not depend on canReset. A CEO unit needing a reset under an older version
        // still gets the form's service types added, though nothing was removed.
        if (isNew || needReset) {
            addTiposServico(unidadeSaude, form.getTiposServicoIds());
        }

        return unidadeSaude;
    }

    /**
     * The order is service types first, then profiles. The profile step reads the unit's
     * municipality id, so the address must have a municipality here.
     */
    private void handleForcedReset(UnidadeSaude unidadeSaude, UnidadeSaudeCnesFormDto form) {
        removeTiposServicoFromRl(unidadeSaude, form.getTiposServicoIds());
        removePerfisLotacao(unidadeSaude.getId(), unidadeSaude.getEndereco().getMunicipio().getId());
    }

    /**
     * Makes the unit's complexity links match the form's list. Existing links are only queried
     * when the form has an id, because a new unit has none. Collectors.toMap throws
     * IllegalStateException if two existing links share a complexity id.
     */
    private void handleRlComplexidade(UnidadeSaudeCnesFormDto form, UnidadeSaude unidadeSaude) {
        List<RlUnidadeSaudeComplexidade> complexidadesExistentes = Collections.emptyList();
        if (form.getId() != null) {
            complexidadesExistentes = dao.queryFactory()
                                         .selectFrom(rlUnidadeSaudeComplexidade)
                                         .where(rlUnidadeSaudeComplexidade.unidadeSaude().id.eq(form.getId()))
                                         .fetch();
        }

        Map<Long, RlUnidadeSaudeComplexidade> complexidadesExistentesById = complexidadesExistentes.stream()
                                                                                                   .collect(Collectors.toMap(
                                                                                                       rl -> rl.getComplexidade().getId(),
                                                                                                       rl -> rl
                                                                                                   ));

        // Example: existing {1, 2} and form [2, 3] persist a link for 3, remove the link for 1 and
        // keep 2. An empty list removes every link, and so does a null list through the else
        // branch.
        if (form.getComplexidadesIds() != null) {
            form.getComplexidadesIds()
                .stream()
                .filter(complexidadeId -> !complexidadesExistentesById.containsKey(complexidadeId))
                .map(complexidadeId -> new RlUnidadeSaudeComplexidade(
                    unidadeSaude,
                    dao.getReference(Complexidade.class, complexidadeId)
                ))
                .forEach(dao::persist);

            complexidadesExistentesById.entrySet()
                                       .stream()
                                       .filter(entry -> !form.getComplexidadesIds().contains(entry.getKey()))
                                       .map(Map.Entry::getValue)
                                       .forEach(dao::remove);

        } else {
            complexidadesExistentesById.values().forEach(dao::remove);
        }
    }

    /**
     * Only inserts links and never removes any. Ids already linked to the unit are skipped, and a
     * null or empty list does nothing.
     */
    private void addTiposServico(UnidadeSaude unidadeSaude, List<Long> idsToInsert) {
        if (idsToInsert != null && !idsToInsert.isEmpty()) {
            List<Long> tiposServicoExistentes;
            tiposServicoExistentes = dao.queryFactory()
                                        .select(rlUnidadeSaudeTipoServico.tipoServico().id)
                                        .from(rlUnidadeSaudeTipoServico)
                                        .where(rlUnidadeSaudeTipoServico.unidadeSaude()
                                                                        .id.eq(unidadeSaude.getId())
                                               .and(rlUnidadeSaudeTipoServico.tipoServico().id.in(idsToInsert)))
                                        .fetch();

            idsToInsert.stream()
                       .filter(id -> !tiposServicoExistentes.contains(id))
                       .map(id -> dao.getReference(TipoServico.class, id))
                       .map(tipoServico -> new RlUnidadeSaudeTipoServico(unidadeSaude, tipoServico))
                       .forEach(dao::persist);
        }
    }

    /**
     * Reads the reset state from the cache by CNES, not from the entity, so a unit saved earlier
     * in the same run counts only if the cache was updated.
     */
    private Boolean needReset(CnesCacheUnidades cache, UnidadeSaudeCnesFormDto form) {
        return !cache.isResetedByCnes(form.getCnes()) && TipoEstabelecimentoEnum.CEO.equals(form.getTipoEstabelecimento());
    }

    /**
     * Deletes the unit's service-type links in one bulk statement, except the ids the form keeps.
     * A null list deletes all of them.
     */
    private void removeTiposServicoFromRl(UnidadeSaude unidadeSaude, List<Long> idsNotToRemove) {
        JPADeleteClause query = dao.queryFactory()
                                   .delete(rlUnidadeSaudeTipoServico)
                                   .where(rlUnidadeSaudeTipoServico.unidadeSaude().id.eq(unidadeSaude.getId()));

        if(idsNotToRemove != null) {
            query.where(rlUnidadeSaudeTipoServico.tipoServico().id.notIn(idsNotToRemove));
        }

        query.execute();
    }

    /**
     * Loads each lotação of the unit with its CBO code. The inner join on cbo leaves out lotações
     * without a CBO, so their profiles are not touched.
     */
    private void removePerfisLotacao(Long unidadeSaudeId, Long municipioId) {
        List<Tuple> lotacoesTupleList = dao.queryFactory().select(
            lotacao.id,
            lotacao.codigoUnico,
            lotacao.atualizaPerfil,
            lotacao.importada,
            cbo.cbo2002
        ).from(lotacao)
            .join(cbo)
            .on(lotacao.cbo().id.eq(cbo.id))
            .where(lotacao.unidadeSaude().id.eq(unidadeSaudeId))
            .fetch();

        List<Long> lotacoesIds = lotacoesTupleList.stream().map(tuple -> tuple.get(lotacao.id)).collect(Collectors.toList());

        // Lotação ids are used directly as AtorPapel ids when profiles are deleted here and
        // recreated later.
        if (!lotacoesIds.isEmpty()) {
            //REMOVE TODOS OS PERFIS
            dao.queryFactory().delete(atorPapelPerfil)
                              .where(atorPapelPerfil.atorPapel().id.in(lotacoesIds))
                              .execute();

            // Keeps lotações where importada or atualizaPerfil is explicitly false. A null in
            // either field does not match, so those lotações end up with no profiles.
            List<Pair<Long, String>> lotacoesSemAtualizaPerfilOuNaoImportadas = lotacoesTupleList.stream()
                           .filter(
                               tuple ->
                                   Boolean.FALSE.equals(tuple.get(lotacao.importada))
                                   || Boolean.FALSE.equals(tuple.get(lotacao.atualizaPerfil))
                           )
                           .map(tuple -> Pair.of(tuple.get(lotacao.id), tuple.get(cbo.cbo2002)))
                           .collect(Collectors.toList());

            if (!lotacoesSemAtualizaPerfilOuNaoImportadas.isEmpty()) {
                //ADD PERFIS PADRAO CEO, OU UBS QUANDO NAO HOUVER CEO
                addPerfiPadraoToExceptions(lotacoesSemAtualizaPerfilOuNaoImportadas, municipioId);
            }
        }
    }

    /**
     * Queries the default profiles by CBO once for the CEO group and once for the UBS group,
     * covering all lotações together. Each lotação gets one AtorPapelPerfil per profile id.
     */
    private void addPerfiPadraoToExceptions(List<Pair<Long, String>> lotacoes, Long municipioId) {
        Set<String> cbo2002 = lotacoes.stream().map(Pair::getValue).collect(Collectors.toSet());
        Map<String, List<Long>> perfilPadraoCeoByCbo2002 =
            perfisPadraoByCodigoCboQuery.execute(cbo2002, municipioId, GrupoPerfilPadrao.CEO);
        Map<String, List<Long>> perfilPadraoByCbo2002 =
            perfisPadraoByCodigoCboQuery.execute(cbo2002, municipioId, GrupoPerfilPadrao.UBS);

        lotacoes.forEach(pair -> {
            AtorPapel reference = dao.getReference(AtorPapel.class, pair.getKey());
            // The CEO list wins whenever its map has the CBO key, even if the list is empty. UBS
            // is used only when the key is absent, and no profiles are added when both lack it.
            // Example: CEO {X: [10, 11]} gives two rows for CBO X.
            List<Long> padrao = perfilPadraoCeoByCbo2002.getOrDefault(pair.getValue(),
                                                                perfilPadraoByCbo2002.getOrDefault(pair.getValue(), new ArrayList<>()));
            padrao.forEach(perfilId -> {
                AtorPapelPerfil atorPapelPerfil = new AtorPapelPerfil();
                atorPapelPerfil.setAtorPapel(reference);
                atorPapelPerfil.setPerfil(dao.getReference(Perfil.class, perfilId));
                dao.persist(atorPapelPerfil);
            });
        });
    }

}
