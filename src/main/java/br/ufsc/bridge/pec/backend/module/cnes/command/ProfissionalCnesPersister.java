/*
 * Imports CNES professionals in one transaction. Each professional is validated against a
 * preloaded cache, converted to a form, counted in the import stats and saved. Entries that fail
 * validation are skipped, and their errors are attached to their import details when the context
 * asks for them. The sequential stream runs every professional through all steps before the next
 * one starts. Because persist writes new ids back into the shared cache, professionals later in
 * the same batch are validated and converted against earlier saves.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheProfissionais;
import br.ufsc.bridge.pec.backend.module.cnes.cache.ImportacaoCnesStats;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.ProfissionalCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidatorWrapper;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.ProfissionalDetalheImportacao;
import br.ufsc.bridge.pec.backend.module.cnes.model.ValidationResult;
import br.ufsc.bridge.pec.backend.module.cnes.model.converter.ProfissionalCnesDto2Form;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.ProfissionalCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;
import br.ufsc.bridge.pec.backend.module.cnes.validator.CnesValidators;
import br.ufsc.bridge.pec.backend.module.cnes.validator.ProfissionalCnesValidator;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ProfissionalCnesPersister {

    @Autowired
    @Lazy
    private CnesService service;
    @Autowired
    private CnesCacheService cacheService;
    @Autowired
    private ProfissionalCnesValidator validator;
    @Autowired
    private ProfissionalCnesDto2Form converter;

    @Transactional
    public List<ProfissionalCnesContext> persistProfissionais(CnesContext context, List<ProfissionalCnesContext> profissionais) {
        // Built once for the whole batch and shared by validation, conversion and persistence, so
        // lookups by CPF and CNS need no repeated queries.
        CnesCacheProfissionais cache = cacheService.preloadProfissionalCache(profissionais);
        // Only results with no validation details get past the filter. Rejected entries still pass
        // through collectDetalhes first, so their errors can be recorded before they are dropped.
        profissionais
                .stream()
                .map(profissionalCnesContext -> validate(context, cache, profissionalCnesContext))
                .map(validationResult -> collectDetalhes(context, validationResult))
                .filter(validationResult -> validationResult.getValidationDetails().isEmpty())
                .map(ValidationResult::getDados)
                .map(profissionalCnesContext -> convertToForm(context, cache, profissionalCnesContext))
                .map(profissionalCnesFormDto -> collectStats(context, profissionalCnesFormDto))
                .forEach(profissionalCnesFormDto -> persist(cache, profissionalCnesFormDto));
        // Returns the input list unchanged, including rejected entries, whose detail objects may
        // now carry their validation errors.
        return profissionais;
    }

    /**
     * Validation problems are collected into the wrapper rather than thrown. An empty detail list
     * therefore means the professional is valid.
     */
    public ValidationResult<ProfissionalCnesContext> validate(CnesContext context, CnesCacheProfissionais cache, ProfissionalCnesContext profissionalCnesContext) {
        ValidatorWrapper errors = CnesValidators.forObject(profissionalCnesContext.getProfissional());
        validator.validate(profissionalCnesContext.getProfissional(), context, cache, errors);
        return new ValidationResult<>(profissionalCnesContext, errors.getDetalhes());
    }

    public ValidationResult<ProfissionalCnesContext> collectDetalhes(CnesContext context, ValidationResult<ProfissionalCnesContext> validationResult) {
        // Errors are copied to the professional's import details only when there are any and the
        // context's detail settings enable collection. Otherwise the result passes through
        // untouched.
        if (!validationResult.getValidationDetails().isEmpty() && context.getDetalhes().getContent().collectDetalhes()) {
            ProfissionalDetalheImportacao detalheImportacao = validationResult.getDados().getDetalheImportacao();
            detalheImportacao.setValidacoes(validationResult.getValidationDetails());
        }
        return validationResult;
    }

    public ProfissionalCnesFormDto convertToForm(CnesContext context, CnesCacheProfissionais cache, ProfissionalCnesContext profissionalCnesContext) {
        return converter.execute(context, cache, profissionalCnesContext.getProfissional());
    }

    public ProfissionalCnesFormDto collectStats(CnesContext context, ProfissionalCnesFormDto form) {
        ImportacaoCnesStats stats = context.getStats();
        // A form that already has an id counts as an update. One without an id counts as a new
        // professional, so the converter's id resolution decides the tally.
        if (form.getId() != null) {
            stats.addProfissionalAtualizado();
        } else {
            stats.addProfissionalNovo();
        }
        return form;
    }

    public void persist(CnesCacheProfissionais cache, ProfissionalCnesFormDto form) {
        final Profissional profissional = service.saveProfissional(form);
        // Registering the saved id under both CPF and CNS lets later entries in the batch find
        // this professional by either key and treat it as existing.
        cache.getProfissionalByCpf().put(profissional.getCpf(), profissional.getId());
        cache.getProfissionalByCns().put(profissional.getCns(), profissional.getId());
    }

    /**
     * Constructor for wiring without field injection, for example in tests.
     */
    public ProfissionalCnesPersister(final CnesService service, final CnesCacheService cacheService,
            final ProfissionalCnesValidator validator, final ProfissionalCnesDto2Form converter) {
        this.service = service;
        this.cacheService = cacheService;
        this.validator = validator;
        this.converter = converter;
    }

    public ProfissionalCnesPersister() {
    }

}
