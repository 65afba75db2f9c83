// Stand-in for libs.ValidaCPF (outside CPF check used by AbreComanda): validates a Brazilian CPF
// by its two check digits.
package libs;

public class ValidaCPF {

	/**
	 * True only for 11 digits, not all the same, whose last two are the right check digits
	 * (e.g. "12345678909").
	 */
	public static boolean isCPF(String cpf) {
		if (!cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}"))
			return false;

		return digito(cpf, 9) == cpf.charAt(9) - '0' && digito(cpf, 10) == cpf.charAt(10) - '0';
	}

	// Check digit over the first n digits, weights n+1 down to 2
	private static int digito(String cpf, int n) {
		int soma = 0;
		for (int i = 0; i < n; i++)
			soma += (cpf.charAt(i) - '0') * (n + 1 - i);
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

}
