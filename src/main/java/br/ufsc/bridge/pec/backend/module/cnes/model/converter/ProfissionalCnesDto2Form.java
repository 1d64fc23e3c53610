/*
 * Turns a validated professional from the file into the form that is saved. It copies the personal
 * and address fields and replaces siglas and the IBGE code with ids from the caches. The existing
 * professional is matched by CPF first and by CNS otherwise; with neither known, the id stays
 * null.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.converter;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheProfissionais;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.ProfissionalCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.ProfissionalCnesFormDto;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * A validated professional of the file as he is saved: his id (when known by CPF, else by CNS), and his council's
 * state and his address by id.
 */
@Component
public class ProfissionalCnesDto2Form {

	public ProfissionalCnesFormDto execute(CnesContext context, CnesCacheProfissionais cache, ProfissionalCnesDto dto) {
		// State siglas resolve through the import-wide cache, while professionals and
		// municipalities come from the professionals cache passed in.
		Map<String, Long> ufBySigla = context.getCache().getUfBySigla();
		ProfissionalCnesFormDto form = new ProfissionalCnesFormDto();
		Long id = cache.getProfissionalByCpf().get(dto.getCpf());
		// For example, a CPF missing from the cache with a known CNS gives the id found by CNS. A
		// CPF match wins even when the CNS points to another id.
		form.setId(id != null ? id : cache.getProfissionalByCns().get(dto.getCns()));
		form.setNome(dto.getNome());
		form.setSexo(dto.getSexo());
		form.setDataNascimento(dto.getDataNascimento());
		form.setCpf(dto.getCpf());
		form.setCns(dto.getCns());
		form.setEmail(dto.getEmail());
		form.setTelefone(dto.getTelefone());
		form.setConselhoClasseId(dto.getConselhoClasseId());
		// A null sigla skips the lookup, and an unknown sigla still gives a null id.
		form.setConselhoClasseUfEmissorId(dto.getConselhoClasseUfEmissorSigla() != null ? ufBySigla.get(dto.getConselhoClasseUfEmissorSigla()) : null);
		form.setNumeroConselhoClasse(dto.getNumeroConselhoClasse());
		form.setEnderecoCep(dto.getEnderecoCep());
		form.setEnderecoMunicipioId(dto.getEnderecoMunicipioIbge() != null ? cache.getLocalidadeByIbge().get(dto.getEnderecoMunicipioIbge()) : null);
		form.setEnderecoUfId(dto.getEnderecoUfSigla() != null ? ufBySigla.get(dto.getEnderecoUfSigla()) : null);
		form.setEnderecoLogradouro(dto.getEnderecoLogradouro());
		form.setEnderecoNumero(dto.getEnderecoNumero());
		form.setEnderecoComplemento(dto.getEnderecoComplemento());
		form.setEnderecoPontoReferencia(dto.getEnderecoPontoReferencia());
		form.setEnderecoBairro(dto.getEnderecoBairro());
		return form;
	}
}
