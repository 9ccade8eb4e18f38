package stub.billing;

/** Lets a test make the billing stand-in answer paid (the app never can). */
public final class BillingForTests
{
	private BillingForTests()
	{
	}

	public static void answerPaid(boolean paid)
	{
		Billing.answerPaidForTest(paid);
	}
}
