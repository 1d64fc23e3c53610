/*
 * Imports a batch of CNES health units within one transaction. Each unit context is validated, and
 * units with errors optionally get the messages recorded on their import detail and are then
 * dropped. The remaining units are converted to a form, counted as new or updated, and saved
 * through CnesService, after which the unit cache is refreshed with the saved state. The cache is
 * loaded beforehand through generateCache and read during validation and saving.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheUnidades;
import br.ufsc.bridge.pec.backend.module.cnes.cache.ImportacaoCnesStats;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidatorWrapper;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.UnidadeSaudeDetalheImportacao;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.ValidationResult;
import br.ufsc.bridge.pec.backend.module.cnes.model.converter.UnidadeSaudeCnesDto2Form;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.UnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;
import br.ufsc.bridge.pec.backend.module.cnes.validator.CnesValidators;
import br.ufsc.bridge.pec.backend.module.cnes.validator.UnidadeSaudeCnesValidator;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@AllArgsConstructor
@NoArgsConstructor
public class UnidadeSaudeCnesPersister {

    @Autowired
    @Lazy
    private CnesService service;
    @Autowired
    private CnesCacheService cacheService;
    @Autowired
    private UnidadeSaudeCnesValidator validator;
    @Autowired
    private UnidadeSaudeCnesDto2Form converter;

    public void generateCache(List<UnidadeSaudeCnesContext> unidades, CnesCacheUnidades cnesCacheUnidades){
        cacheService.preloadUnidadeCache(unidades, cnesCacheUnidades);
    }

    /**
     * The stream is lazy, so each unit passes through every step before the next one starts. The
     * cache entry written by persist for one unit is therefore visible when the next unit is
     * validated and saved. Returns the input list itself, with the validation messages recorded on
     * the failed units.
     */
    @Transactional
    public List<UnidadeSaudeCnesContext> persistUnidades(CnesContext context, List<UnidadeSaudeCnesContext> unidades) {
        unidades.stream()
                .map(unidadeSaudeCnesContext -> validate(
                    context,
                    context.getCache().getTipoUnidade(),
                    unidadeSaudeCnesContext
                    )
                )
                .map(validationResult -> collectDetalhes(context, validationResult))
                .filter(validationResult -> validationResult.getValidationDetails().isEmpty())
                .map(ValidationResult::getDados)
                .map(unidadeSaudeCnesContext -> convertToForm(context, unidadeSaudeCnesContext))
                .map(unidadeSaudeCnesFormDto -> collectStats(context, unidadeSaudeCnesFormDto))
                .forEach(unidadeSaudeCnesFormDto -> persist(unidadeSaudeCnesFormDto, context.getCache().getCacheUnidades(), context.getIdentificacao().getVersao()));

        return unidades;
    }

    /**
     * Collects errors into a fresh wrapper for this unit's DTO. The wrapper's details become the
     * result's list, and an empty list means the unit passes.
     */
    public ValidationResult<UnidadeSaudeCnesContext> validate(
        CnesContext context,
        Map<Long, Long> cnesCacheTipoUnidade,
        UnidadeSaudeCnesContext unidadeSaudeCnesContext) {

        ValidatorWrapper<UnidadeSaudeCnesDto> errors = CnesValidators.forObject(unidadeSaudeCnesContext.getUnidadeSaude());
        validator.validate(unidadeSaudeCnesContext.getUnidadeSaude(), cnesCacheTipoUnidade, context, errors);
        return new ValidationResult<>(unidadeSaudeCnesContext, errors.getDetalhes());
    }

    /**
     * Writes the messages onto the unit's import detail only when there are errors and the
     * import's detail settings ask for it. The result is returned unchanged either way, and the
     * filter that follows drops failed units.
     */
    public ValidationResult<UnidadeSaudeCnesContext> collectDetalhes(CnesContext context, ValidationResult<UnidadeSaudeCnesContext> validationResult) {
        if(!validationResult.getValidationDetails().isEmpty() && context.getDetalhes().getContent().collectDetalhes()){
            UnidadeSaudeDetalheImportacao detalheImportacao = validationResult.getDados().getDetalheImportacao();
            detalheImportacao.setValidacoes(validationResult.getValidationDetails());
        }

        return validationResult;
    }

    public UnidadeSaudeCnesFormDto convertToForm(
        CnesContext context, UnidadeSaudeCnesContext unidadeSaudeCnesContext) {
        return converter.execute(context, unidadeSaudeCnesContext.getUnidadeSaude());
    }

    /**
     * A form with an id counts as an updated unit and one without an id counts as a new unit. The
     * form passes through unchanged.
     */
    public UnidadeSaudeCnesFormDto collectStats(
        CnesContext context, UnidadeSaudeCnesFormDto form) {

        ImportacaoCnesStats stats = context.getStats();
        if (form.getId() != null) {
            stats.addUnidadeAtualizada();
        } else {
            stats.addUnidadeNova();
        }

        return form;
    }

    /**
     * Saves the unit, then replaces its cache entry by CNES with the saved id, type, subtype and
     * reset flag. Later units and later steps see this state. The saved unit must have a type,
     * while the subtype may be null.
     */
    public void persist(UnidadeSaudeCnesFormDto form, CnesCacheUnidades cnesCacheUnidades, String versao) {
        UnidadeSaude unidadeSaude = service.saveUnidadeSaude(form, cnesCacheUnidades, versao);
        cnesCacheUnidades.put(
            unidadeSaude.getCnes(),
            new CnesCacheUnidades.CnesCacheUnidade(
                unidadeSaude.getId(),
                unidadeSaude.getTipo().getId(),
                unidadeSaude.getSubtipo() != null ? unidadeSaude.getSubtipo().getId() : null,
                unidadeSaude.getIsReseted(),
                unidadeSaude.getTipo().getCodigoMs(),
                unidadeSaude.getSubtipo() != null ? unidadeSaude.getSubtipo().getCodigoMs() : null
            )
        );
    }
}
