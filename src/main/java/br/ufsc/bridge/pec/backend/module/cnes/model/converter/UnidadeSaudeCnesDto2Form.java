/*
 * Turns a validated unit from the file into the form that is saved. Its type, subtype, state,
 * complexities and default service types are resolved to ids through the import's CnesDataCache,
 * and the existing unit is found by CNES. The address municipality is always the municipality
 * being imported, never one read from the file.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.converter;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesDataCache;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.UnidadeSaudeCnesFormDto;
import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum;

import java.util.AbstractMap.SimpleEntry;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * A validated unit of the file as it is saved: its id (when the unit is known by its CNES), and its type, subtype,
 * address, complexities and default service types by id, from the import's cache.
 */
@Component
public class UnidadeSaudeCnesDto2Form {

	public UnidadeSaudeCnesFormDto execute(CnesContext context, UnidadeSaudeCnesDto dto) {
		CnesDataCache cache = context.getCache();
		UnidadeSaudeCnesFormDto form = new UnidadeSaudeCnesFormDto();
		form.setId(cache.getCacheUnidades().getUnidadeSaudeByCnes(dto.getCnes()));
		form.setNome(dto.getNome());
		form.setCnes(dto.getCnes());
		form.setCnpj(dto.getCnpj());
		form.setEmail(dto.getEmail());
		form.setTelefone1(dto.getTelefone1());
		form.setTelefone2(dto.getTelefone2());
		form.setFax(dto.getFax());

		Long tipoId = cache.getTipoUnidade().get(dto.getTipoUnidadeCoMs());
		// The subtype key pairs the resolved type id with the subtype code, so the same subtype
		// code under two types maps to two different ids.
		Long subtipoId = cache.getSubtipoUnidade().get(new SimpleEntry<>(tipoId, dto.getSubtipoUnidadeCoMs()));
		form.setTipoUnidadeId(tipoId);
		form.setSubtipoUnidadeId(subtipoId);
		// The establishment kind is derived from the file's raw codes, not from the resolved ids.
		form.setTipoEstabelecimento(EstabelecimentoSaudeEnum.getTipoEstabelecimento(dto.getTipoUnidadeCoMs(), dto.getSubtipoUnidadeCoMs()));

		form.setEnderecoCep(dto.getEnderecoCep());
		form.setEnderecoMunicipioId(cache.getLocalidadeImportacaoId());
		form.setEnderecoUfId(cache.getUfBySigla().get(dto.getEnderecoUfSigla()));
		form.setEnderecoLogradouro(dto.getEnderecoLogradouro());
		form.setEnderecoNumero(dto.getEnderecoNumero());
		form.setEnderecoComplemento(dto.getEnderecoComplemento());
		form.setEnderecoPontoReferencia(dto.getEnderecoPontoReferencia());
		form.setEnderecoBairro(dto.getEnderecoBairro());

		// A null from isResetedByCnes counts as false.
		form.setIsReseted(Boolean.TRUE.equals(cache.getCacheUnidades().isResetedByCnes(dto.getCnes())));
		// Each complexity sigla maps to its id; an unknown sigla leaves a null in the list rather
		// than being dropped.
		form.setComplexidadesIds(dto.getComplexidadesSigla().stream().map(cache.getComplexidadeBySigla()::get).collect(Collectors.toList()));
		// Without a resolved subtype, the default service types stay null.
		form.setTiposServicoIds(subtipoId != null ? cache.getTiposServicoPadraoBySubtipoUnidade().get(subtipoId) : null);
		return form;
	}
}
